/*
 * Robolectric tests that start BrowserActivity with the shipped settings and check its behaviour
 * through shadows. They cover the first load and WebView setup, swipe navigation, the password
 * lock, the clear and link buttons, and download-complete toasts. Each test builds a fresh
 * activity with start(), which the other test classes in this package reuse. Helpers push history
 * entries, dispatch touch sequences and type into the lock dialog.
 */
package host.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * The tests expect the shipped settings to give this as baseUrl; history-based checks append
     * paths such as next to it.
     */
    private static final String BASE_URL = "https://example.com/";

    static BrowserActivity start() {
        // setup() drives the activity through create, start and resume and makes it visible. So
        // the first load, the receiver registration and the lock dialog are all in place when this
        // returns.
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    @Test
    public void startLoadsTheShippedSiteWithScriptsInPortrait() {
        BrowserActivity activity = start();

        assertEquals(BASE_URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        assertNotNull(shadowOf(activity.webView).getWebViewClient());
        assertEquals(activity.chromeClient, shadowOf(activity.webView).getWebChromeClient());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // With the shipped settings full screen is off, so the window carries no FLAG_FULLSCREEN.
        assertFalse(BrowserChromeClientTest.isFullscreen(activity));
    }

    @Test
    public void horizontalFlingsGoBackAndForward() {
        BrowserActivity activity = start();
        WebView webView = withHistory(activity);

        // A level swipe 200 pixels to the right (x 100 to 300) steps back from next to the base
        // URL. The reverse swipe then steps forward again.
        fling(webView, 100, 300, 100);
        assertEquals(BASE_URL, webView.getUrl());

        fling(webView, 300, 100, 100);
        assertEquals(BASE_URL + "next", webView.getUrl());
    }

    @Test
    public void shortOrVerticalFlingsDoNothing() {
        BrowserActivity activity = start();
        WebView webView = withHistory(activity);

        // The first swipe moves only 40 pixels across. The second moves 100 across but 300 down,
        // so it is mainly vertical; neither may trigger a back step.
        fling(webView, 100, 140, 100);
        fling(webView, 100, 200, 400);

        assertEquals(0, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void passwordLockShowsAtStartAndAWrongPasswordKeepsIt() {
        BrowserActivity activity = start();
        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lock.isShowing());
        assertFalse(shadowOf(lock).isCancelable());

        for (boolean secure : new boolean[]{false, true}) {
            // The wrong password is tried once with isSecure off and once with it on. Each attempt
            // must give one toast, two in all, and leave the lock showing.
            activity.settings.isSecure = secure;
            enterPassword(lock, "wrong");
        }

        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(lock.isShowing());
    }

    @Test
    public void rightPasswordUnlocksAndIsRemembered() {
        BrowserActivity activity = start();
        // A 64-character lowercase hex digest, in the form computeDigest produces, that the test
        // pairs with the password typed below. It is set after start, so the check has to read the
        // field at click time.
        activity.settings.passwordDigest = "2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411";
        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        enterPassword(lock, "secret");
        assertFalse(lock.isShowing());

        // The second start must find the remembered flag and open no new lock, so the first dialog
        // stays the only one ever shown.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void clearButtonRemovesCookiesThenReloadsOrGoesBack() {
        BrowserActivity activity = start();
        CookieManager.getInstance().setCookie(BASE_URL, "session=1");
        // Loading another page with no history behind it shows that clearing reloads the base URL
        // instead of going back.
        activity.webView.loadUrl(BASE_URL + "other");
        activity.findViewById(R.id.clearButton).performClick();
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(BASE_URL, shadowOf(activity.webView).getLastLoadedUrl());

        // With two history entries, the same click must go back once instead of reloading.
        withHistory(activity);
        activity.findViewById(R.id.clearButton).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void linkButtonStartsTheLinkIntent() {
        BrowserActivity activity = start();
        activity.findViewById(R.id.linkButton).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("", started.getAction());
        assertEquals(Uri.parse(""), started.getData());
    }

    @Test
    public void finishedDownloadShowsAToastOnlyAfterOneStarted() {
        BrowserActivity activity = start();
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.sendBroadcast(complete);
        // Idling the main looper delivers the broadcast before toasts are counted; without a
        // queued download none may appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart(BASE_URL + "file.pdf", "agent", "", "application/pdf", 10);
        // Starting a download through the listener must store a DownloadManager id, after which
        // the same broadcast gives one toast.
        assertNotEquals(-1L, activity.downloadId);
        activity.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static void enterPassword(AlertDialog lock, String password) {
        ((EditText) shadowOf(lock).getView()).setText(password);
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Gives the WebView a page to go back to. */
    private static WebView withHistory(BrowserActivity activity) {
        // Two entries leave the WebView on next with the base URL behind it, so exactly one back
        // step is possible.
        shadowOf(activity.webView).pushEntryToHistory(BASE_URL);
        shadowOf(activity.webView).pushEntryToHistory(BASE_URL + "next");
        return activity.webView;
    }

    private static void fling(WebView view, float fromX, float toX, float toY) {
        // Sends down, a halfway move and up, 10 ms apart, starting at y 100. For fling(view, 100,
        // 300, 100) the move lands at x 200 and the swipe spans 200 pixels in 20 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE,
                (fromX + toX) / 2, (100 + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
