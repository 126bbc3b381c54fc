/*
 * Feeds every touch on the view to a GestureDetector driven by a SwipeGestureListener and returns
 * whether it consumed the event, so touches it does not consume still reach the view.
 */
package app.browser.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public TouchListener(Context context, ContentHost contentHost) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(contentHost));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
