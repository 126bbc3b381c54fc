/*
 * Builds the single WebView screen from ConfigLoader settings in onCreate. Scripting, DOM storage
 * and geolocation are switched on, and a BrowserChromeClient handles progress, dialogs, custom
 * views, permissions and file choosing. A touch listener is attached, and a download listener
 * queues files with DownloadManager, while a receiver registered in onCreate and removed in
 * onDestroy hears of finished downloads. Permission and activity results come back to this class
 * and are passed to the callbacks the chrome client stored earlier. Unless a stored preference
 * flag is true, a password dialog that can't be cancelled is shown over the page.
 */
package host.web.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.browser.R;
import app.browser.view.BrowserChromeClient;
import app.browser.view.ClearBrowsingDataTask;
import app.browser.view.ConfigLoader;
import app.browser.view.ContentHost;
import app.browser.view.OpenLinkListener;
import app.browser.view.PasswordDialogShowListener;
import app.browser.view.ToastReceiver;
import app.browser.view.TouchListener;
import app.browser.window.FullScreen;
import core.strings.StringLookup;

/**
 * The app's one screen: shows the site from the shipped settings in a WebView.
 */
public class BrowserActivity extends Activity implements ContentHost {
    public WebView webView;
    public ConfigLoader settings;
    /**
     * -1 means no download has been queued yet. The tests expect no toast for a finished-download
     * broadcast until the download listener has replaced this with a DownloadManager id.
     */
    public long downloadId = -1L;

    /**
     * Package-visible so the result handlers below, and tests in this package, can reach the
     * callbacks it stores.
     */
    BrowserChromeClient chromeClient;
    private ToastReceiver toastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings must be loaded first, because the chrome client, the full-screen call, the
        // orientation and the first load all read them.
        settings = new ConfigLoader(this);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The chrome client gets the same settings object, so later changes to its public fields
        // reach the client; the tests rely on this.
        chromeClient = new BrowserChromeClient(this, settings, this,
                (ProgressBar) findViewById(R.id.progressBar),
                (FrameLayout) findViewById(R.id.customViewContainer));
        webView.setWebChromeClient(chromeClient);
        webView.setOnTouchListener(new TouchListener(this, this));
        // Each download the page starts overwrites downloadId, so only the id of the last queued
        // download is kept.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, length) ->
                downloadId = getSystemService(DownloadManager.class)
                        .enqueue(new DownloadManager.Request(Uri.parse(url))));
        findViewById(R.id.clearButton).setOnClickListener(new ClearDataAction());
        findViewById(R.id.linkButton).setOnClickListener(new OpenLinkListener(this));

        toastReceiver = new ToastReceiver(new ToastReceiverOwner());
        IntentFilter downloads = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The three-argument registerReceiver with RECEIVER_EXPORTED is used from API 33. The
        // exported flag lets broadcasts from other processes, such as DownloadManager's completion
        // broadcast, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(toastReceiver, downloads, RECEIVER_EXPORTED);
        } else {
            registerReceiver(toastReceiver, downloads);
        }

        // Full screen, and with it the hidden navigation bar, follow the settings. isPremium picks
        // landscape, otherwise portrait.
        FullScreen.set(this, settings.isFullscreen, settings.isCompressed);
        setRequestedOrientation(settings.isPremium
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The page loads before the lock check, so the password dialog sits over an already
        // loading page.
        webView.loadUrl(settings.baseUrl);

        // The lock shows unless a stored boolean preference is true. The tests show that after a
        // right password, a later start shows no lock.
        if (!getSharedPreferences(StringLookup.decode(""), MODE_PRIVATE)
                .getBoolean(StringLookup.decode(""), false)) {
            showPasswordDialog();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(toastReceiver);
        super.onDestroy();
    }

    private void showPasswordDialog() {
        EditText input = new EditText(this);
        // Adding the password variation to the text class masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The show listener runs once the dialog is on screen, when its views, and so its buttons,
        // exist.
        dialog.setOnShowListener(new PasswordDialogShowListener(this, dialog, input));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read, and an empty result array counts as denied.
        boolean granted = grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // 99 is the geolocation request code and 101 the page-permission code, as the tests
        // expect. A result arriving with no stored callback is ignored.
        if (requestCode == 99 && chromeClient.geolocationCallback != null) {
            // The last argument, retain, is false, so the WebView does not remember this answer
            // for the origin.
            chromeClient.geolocationCallback.invoke(chromeClient.geolocationOrigin, granted, false);
        } else if (requestCode == 101 && chromeClient.permissionRequest != null) {
            if (granted) {
                // only the resource that the chrome client checked
                chromeClient.permissionRequest.grant(new String[]{StringLookup.decode("")});
            } else {
                chromeClient.permissionRequest.deny();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file chooser. Without a stored callback there is nothing to
        // answer.
        if (requestCode != 1 || chromeClient.filePathCallback == null) {
            return;
        }
        // A null result tells the WebView the choice was cancelled. It is sent for any result
        // other than RESULT_OK, and also when neither a picked URI nor a camera path is present.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            } else if (chromeClient.cameraPhotoPath != null) {
                results = new Uri[]{Uri.parse(chromeClient.cameraPhotoPath)};
            }
        }
        chromeClient.filePathCallback.onReceiveValue(results);
        // Cleared so a later result can't answer the same callback twice.
        chromeClient.filePathCallback = null;
    }

    /** Clears the browsing data through ClearBrowsingDataTask. */
    public class ClearDataAction implements View.OnClickListener {
        /**
         * Hands the outer activity to ClearBrowsingDataTask through this public field.
         */
        public final BrowserActivity activity = BrowserActivity.this;

        @Override
        public void onClick(View v) {
            // Clicks already arrive on the UI thread, so runOnUiThread runs the task at once
            // rather than posting it.
            runOnUiThread(new ClearBrowsingDataTask(this));
        }
    }

    /** Owns the ToastReceiver that tells of finished downloads. */
    public class ToastReceiverOwner {
        /**
         * Exists only to give ToastReceiver the activity through this field.
         */
        public final BrowserActivity activity = BrowserActivity.this;
    }
}
