// Stand-in for outside code that is not available here: turns the activity window's
// full screen on or off; the second flag also hides the navigation bar.
package app.browser.window;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class FullScreen {

    private FullScreen() {
    }

    public static void set(Context context, boolean fullscreen, boolean hideNavigation) {
        Window window = ((Activity) context).getWindow();
        int ui = View.SYSTEM_UI_FLAG_VISIBLE;
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ui = View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (hideNavigation) {
                ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.getDecorView().setSystemUiVisibility(ui);
    }
}
