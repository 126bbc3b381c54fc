/*
 * Turns horizontal flings into WebView history moves: a swipe right goes back and a swipe left
 * goes forward.
 */
package app.browser.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import host.web.ui.BrowserActivity;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public ContentHost contentHost;

    public SwipeGestureListener(ContentHost contentHost) {
        this.contentHost = contentHost;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false leaves the down event unconsumed, so the WebView still scrolls and
        // handles taps itself.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // A fling counts only if horizontal travel beats vertical and both distance and X
            // speed exceed 50. An X move from 300 to 100 with a Y change of 20 gives diffX -200, a
            // forward move.
            if (absValue(diffX) > absValue(diffY) && absValue(diffX) > 50 && absValue(velocityX) > 50) {
                if (diffX > 0) {
                    // contentHost must be a BrowserActivity; a failed cast ends in the catch and
                    // the fling is reported unhandled.
                    if (((BrowserActivity) contentHost).webView.canGoBack()) {
                        ((BrowserActivity) contentHost).webView.goBack();
                    }
                } else {
                    if (((BrowserActivity) contentHost).webView.canGoForward()) {
                        goForward(((BrowserActivity) contentHost).webView);
                    }
                }

                result = true;
            }
        } catch (Exception exception) {
            printStackTrace(exception);
        }
        return result;
    }

    private void printStackTrace(Exception exception) {
        exception.printStackTrace();
    }

    private float absValue(float value) {
        return Math.abs(value);
    }

    private void goForward(WebView view) {
        view.goForward();
    }
}
