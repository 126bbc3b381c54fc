/*
 * Robolectric tests that call the activity's BrowserChromeClient directly and check its effect on
 * the shared activity. They cover the progress bar, JavaScript alert and confirm dialogs,
 * full-screen custom views, geolocation and page-permission requests, and the file chooser. Each
 * test gets a fresh activity from BrowserActivityTest.start and the client that activity built, so
 * changes to settings fields reach the client. Callbacks record their answers in one shared list.
 * Permission results are delivered through the activity as the framework would, reaching
 * onRequestPermissionsResult and the callbacks the client stored.
 */
package host.web.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.browser.R;
import app.browser.view.BrowserChromeClient;
import app.browser.view.ToastClickListener;

@RunWith(RobolectricTestRunner.class)
public class BrowserChromeClientTest {
    /**
     * JUnit makes a new instance for each test, so these initialisers give every test its own
     * activity and client.
     */
    private final BrowserActivity activity = BrowserActivityTest.start();
    private final BrowserChromeClient client = activity.chromeClient;
    /**
     * Collects answers from JsResults, geolocation callbacks, custom-view callbacks and permission
     * requests, in the order they arrive.
     */
    private final List<Boolean> answers = new ArrayList<>();

    private JsResult jsResult() {
        // Each result handed to the receiver adds its getResult value to answers.
        return new JsResult(result -> answers.add(result.getResult()));
    }

    @Test
    public void progressBarShowsWhileLoadingWhenRegistered() {
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        client.onProgressChanged(activity.webView, 40);
        // With isRegistered off, the bar stays hidden at any progress value.
        assertEquals(View.GONE, bar.getVisibility());

        activity.settings.isRegistered = true;
        client.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        // At 100 the bar hides again, even with isRegistered on.
        client.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void alertShowsThePageMessage() {
        client.onJsAlert(activity.webView, "https://example.com/", "hello", jsResult());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        // The alert's result is confirmed as soon as it shows, with no button pressed.
        assertEquals(List.of(true), answers);
    }

    @Test
    public void confirmButtonsConfirmOrCancel() {
        JsResult yes = jsResult();
        client.onJsConfirm(activity.webView, "https://example.com/", "sure?", yes);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsResult no = jsResult();
        client.onJsConfirm(activity.webView, "https://example.com/", "sure?", no);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        JsResult dismissed = jsResult();
        client.onJsConfirm(activity.webView, "https://example.com/", "sure?", dismissed);
        // Cancelling the third dialog, like pressing the negative button on the second, must
        // cancel its JsResult. Idling lets the cancel handler run.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // Only one true reaches answers; the two refusals are checked through wasCancelled
        // instead.
        assertEquals(List.of(true), answers);
        assertFalse(shadowOf(yes).wasCancelled());
        assertTrue(shadowOf(no).wasCancelled());
        assertTrue(shadowOf(dismissed).wasCancelled());
    }

    @Test
    public void customViewShowsFullScreenInLandscapeAndHidesBack() {
        FrameLayout container = activity.findViewById(R.id.customViewContainer);
        View video = new View(activity);
        // The hide callback adds false, so the test can see that hiding invoked it.
        client.onShowCustomView(video, () -> answers.add(false));

        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(container, video.getParent());
        assertTrue(isFullscreen(activity));
        // Showing a custom view forces full screen and landscape, whatever the settings say.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        client.onHideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        assertNull(video.getParent());
        assertEquals(List.of(false), answers);
        assertFalse(isFullscreen(activity));
        // Hiding returns to the settings' values, which for the shipped settings are no full
        // screen and portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void hidingCustomViewKeepsFullScreenAndLandscapeFromSettings() {
        // Set after start, so hiding has to read the current settings to keep full screen and
        // landscape.
        activity.settings.isFullscreen = true;
        activity.settings.isPremium = true;
        client.onShowCustomView(new View(activity), () -> { });
        client.onHideCustomView();

        assertTrue(isFullscreen(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void toastClickListenerToastsOnlyWhileCustomViewShows() {
        ToastClickListener listener = new ToastClickListener(client);
        // With no custom view showing, a positive click gives no toast; once one shows, the same
        // click gives one.
        listener.onClick(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, ShadowToast.shownToastCount());

        client.onShowCustomView(new View(activity), () -> { });
        listener.onClick(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void geolocationAsksAndAnswersFromThePermissionResult() {
        // With the permission not held, the client asks with code 99 and stores the callback. A
        // grant answers true, and a second prompt met with a denial answers false.
        client.onGeolocationPermissionsShowPrompt("https://example.com", this::answer);
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        permissionResult(99, PackageManager.PERMISSION_GRANTED);
        client.onGeolocationPermissionsShowPrompt("https://example.com", this::answer);
        permissionResult(99, PackageManager.PERMISSION_DENIED);

        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void geolocationAlreadyGrantedAnswersWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions("");
        // Since the permission is already held, the client answers true at once and requests
        // nothing.
        client.onGeolocationPermissionsShowPrompt("https://example.com", this::answer);

        assertEquals(List.of(true), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /** Hands the activity a permission result the way the framework does. */
    private void permissionResult(int requestCode, int result) {
        // The extras carry parallel arrays of names and results, one entry each, which the
        // activity turns into the arrays passed to onRequestPermissionsResult.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{""})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // The who value starting with @android:requestPermissions: makes the activity route this
        // to onRequestPermissionsResult rather than onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult(
                "@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    private void answer(String origin, boolean allow, boolean retain) {
        // Every prompt here uses this origin, so the client must pass it through unchanged.
        assertEquals("https://example.com", origin);
        answers.add(allow);
    }

    @Test
    public void fileChooserHandsTheChosenUriOrNullWhenCancelled() {
        Uri chosen = Uri.parse("content://files/1");
        List<Uri[]> received = new ArrayList<>();
        // FileChooserParams is null. The client starts a chooser for result with code 1, which the
        // activity's onActivityResult answers.
        client.onShowFileChooser(activity.webView, received::add, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // RESULT_OK with a data URI must give a one-element array and clear the stored callback.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertNull(client.filePathCallback);

        client.onShowFileChooser(activity.webView, received::add, null);
        started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled chooser with no data must hand the callback null.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, received.size());
        assertArrayEquals(new Uri[]{chosen}, received.get(0));
        assertNull(received.get(1));
    }

    private PermissionRequest permissionRequest() {
        return new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse("https://example.com");
            }

            public String[] getResources() {
                // Two resources are offered, but grant asserts it receives a one-element array
                // equal to the first one only.
                return new String[]{"", PermissionRequest.RESOURCE_AUDIO_CAPTURE};
            }

            public void grant(String[] resources) {
                assertArrayEquals(new String[]{""}, resources);
                answers.add(true);
            }

            public void deny() {
                answers.add(false);
            }
        };
    }

    @Test
    public void permissionRequestAsksThenGrantsOrDenies() {
        // The first request asks with code 101 and is granted, and the second is denied. The
        // third, with the permission already held, must be granted without asking, giving true,
        // false, true.
        client.onPermissionRequest(permissionRequest());
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        permissionResult(101, PackageManager.PERMISSION_GRANTED);
        client.onPermissionRequest(permissionRequest());
        permissionResult(101, PackageManager.PERMISSION_DENIED);
        shadowOf(activity.getApplication()).grantPermissions("");
        client.onPermissionRequest(permissionRequest());

        assertEquals(List.of(true, false, true), answers);
    }

    @Test
    public void permissionRationaleAsksOnPositiveAndToastsOnNegative() {
        // With a rationale due, the client shows a dialog instead of requesting at once. The
        // negative button gives a toast, and the positive button then makes the request with code
        // 101.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("", true);
        client.onPermissionRequest(permissionRequest());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        client.onPermissionRequest(permissionRequest());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    static boolean isFullscreen(BrowserActivity activity) {
        // Reads the window flag that FullScreen.set adds or clears.
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
