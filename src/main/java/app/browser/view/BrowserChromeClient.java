/*
 * Connects a WebView's page events to the host BrowserActivity. It shows native dialogs for
 * JavaScript confirm and alert, drives a progress bar, moves full-screen video into a container
 * and changes orientation, builds a camera-plus-picker chooser for file inputs, and routes
 * geolocation and web permission requests through Android runtime permissions. State shared
 * between calls lives in public fields: the current custom view and its callback, the pending file
 * callback and photo path, and pending geolocation and permission requests. Permission and chooser
 * requests are started with fixed request codes, and their results go to the activity, not to this
 * class.
 */
package app.browser.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import core.strings.StringLookup;

import host.web.ui.BrowserActivity;

import app.browser.window.FullScreen;

public class BrowserChromeClient extends WebChromeClient {
    /**
     * Used for dialogs and, in the full-screen methods, cast to BrowserActivity, so it must be
     * that activity instance or those casts throw.
     */
    public Context context;
    public ConfigLoader settings;
    public BrowserActivity activity;

    public ProgressBar progressBar;
    public FrameLayout customViewContainer;
    /**
     * Non-null while a full-screen view is shown; onShowCustomView refuses a second view until
     * onHideCustomView clears it.
     */
    public View customView;
    public CustomViewCallback customViewCallback;

    public GeolocationPermissions.Callback geolocationCallback;
    public String geolocationOrigin;
    /**
     * The file-input callback awaiting a result; a newer chooser request answers the old one with
     * null before replacing it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public String cameraPhotoPath;
    /**
     * Last web permission request for the matching resource, kept when a runtime permission still
     * has to be asked for.
     */
    public PermissionRequest permissionRequest;

    public BrowserChromeClient(Context context,
                               ConfigLoader settings,
                               BrowserActivity activity,
                               ProgressBar progressBar,
                               FrameLayout customViewContainer) {
        this.context = context;
        this.settings = settings;
        this.activity = activity;
        this.progressBar = progressBar;
        this.customViewContainer = customViewContainer;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        // Returning true tells WebView the dialog is handled here; the page's script waits until
        // result is confirmed by the positive button or cancelled by the negative button or by a
        // cancel, so every way out answers result once.
        new AlertDialog.Builder(context)
                .setTitle((StringLookup.decode("")))
                .setMessage(message)
                .setPositiveButton(StringLookup.decode(""), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton(StringLookup.decode(""), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .create()
                .show();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(StringLookup.decode(""))
                .setMessage(message)
                .setPositiveButton(StringLookup.decode(""),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }
                ).create();
        dialog.show();
        // The result is confirmed right after the dialog is shown, so the page resumes at once and
        // the button only closes the dialog.
        result.confirm();
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // If the runtime permission is already held, the origin is allowed and the second true
        // asks WebView to retain that decision.
        if (activity.checkSelfPermission(
                (StringLookup.decode("")))
                == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, true);
        } else {
            // Otherwise the prompt is not answered here; callback and origin stay in fields while
            // Android is asked with request code 99.
            geolocationCallback = callback;
            geolocationOrigin = origin;
            activity.requestPermissions(
                    new String[]{
                            (StringLookup.decode(""))
                    },
                    99
            );
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar appears only when a load is under way, it is hidden, and settings.isRegistered
        // is set; progress is written even while hidden. Reports of 30, 70, 100 show the bar, fill
        // it and hide it again at 100.
        if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
            if (settings.isRegistered) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
            }
        }
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time: a second one is told at once that it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);
        customViewCallback = callback;
        Activity hostActivity = (BrowserActivity) context;
        // Enters full screen with settings.isCompressed as the third argument, then forces
        // landscape.
        FullScreen.set(context, true,
                settings.isCompressed);
        hostActivity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Returns when nothing is shown, which also keeps a null customViewCallback from being
        // called.
        if (customView == null) {
            return;
        }
        customViewContainer.setVisibility(View.GONE);
        customView.setVisibility(View.GONE);
        customViewContainer.removeView(customView);
        // The WebView is told only after the view is detached, and customView is cleared so the
        // next show is accepted.
        customViewCallback.onCustomViewHidden();
        customView = null;
        Activity hostActivity = (BrowserActivity) context;
        // Leaves full screen only when settings.isFullscreen is false.
        if (!settings.isFullscreen) {
            FullScreen.set(context, false, false);
        }

        // Orientation after playback follows settings.isPremium: portrait when false, landscape
        // when true.
        if (!settings.isPremium) {
            hostActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            hostActivity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A pending callback is answered before it is replaced; null tells WebView the earlier
        // chooser was cancelled.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        // Runtime permissions exist from API 23; the request is started without waiting, so the
        // chooser below opens whether or not they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(
                    (StringLookup.decode(""))) != PackageManager.PERMISSION_GRANTED ||
                    activity.checkSelfPermission(
                            (StringLookup.decode(""))) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                        (StringLookup.decode("")),
                        (StringLookup.decode(""))
                }, 1);
            }
        }
        Intent takePictureIntent = new Intent(StringLookup.decode(""));
        // The camera intent is kept only if some activity handles it and a temp image file was
        // made; an IOException leaves photoFile null and drops the camera option.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The path, behind a decoded prefix, is kept in cameraPhotoPath and put in the
                // intent along with the file URI as an output extra.
                cameraPhotoPath = (StringLookup.decode(""))
                        + photoFile.getAbsolutePath();
                takePictureIntent.putExtra((StringLookup.decode("")), cameraPhotoPath);
                Uri photoURI = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(
                        (StringLookup.decode("")),
                        photoURI);
            } else {
                takePictureIntent = null;
            }
        }
        Intent contentSelectionIntent = new Intent(
                StringLookup.decode(""));
        contentSelectionIntent.addCategory(StringLookup.decode(""));
        contentSelectionIntent.setType(StringLookup.decode(""));
        Intent[] intentArray;
        // The camera intent becomes the only initial intent when present; otherwise an empty array
        // is passed.
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }
        // The chooser wraps the content-selection intent, a title extra and the initial intents,
        // and starts with request code 1; returning true means the callback is answered later.
        Intent chooserIntent = new Intent(StringLookup.decode(""));
        chooserIntent.putExtra((StringLookup.decode("")),
                contentSelectionIntent);
        putIntentExtra(chooserIntent, (StringLookup.decode("")),
                (StringLookup.decode("")));
        chooserIntent.putExtra((StringLookup.decode("")),
                intentArray);
        activity.startActivityForResult(chooserIntent, 1);
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        String[] requestedResources = request.getResources();
        // Each requested resource is compared with one decoded name; other resources are neither
        // granted nor denied here.
        for (String r : requestedResources) {

            if (stringEquals(r, StringLookup.decode(""))) {
                permissionRequest = request;
                // When the runtime permission is missing, the request is remembered and Android is
                // asked with code 101, directly or after an explanation dialog.
                if (context.checkSelfPermission(
                        StringLookup.decode(""))
                        != PackageManager.PERMISSION_GRANTED) {
                    // Below API 23, or when no rationale is needed, the permission is requested at
                    // once; otherwise a dialog explains first and its negative button only shows a
                    // toast.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                            !activity.shouldShowRequestPermissionRationale(
                                    (StringLookup.decode("")))) {
                        activity.requestPermissions(
                                new String[]{
                                        (StringLookup.decode(""))
                                }, 101);
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle((StringLookup.decode("")))
                                .setMessage(StringLookup.decode(""))
                                .setPositiveButton(StringLookup.decode(""),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                activity.requestPermissions(
                                                        new String[]{
                                                                (StringLookup.decode(""))
                                                        }, 101);
                                            }
                                        })
                                .setNegativeButton(StringLookup.decode(""),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Toast.makeText(context,
                                                        (StringLookup.decode("")),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        })
                                .create()
                                .show();
                    }
                } else {
                    // Permission already held: the web request is granted for this one resource.
                    request.grant(new String[]{r});
                }
            }
        }
    }

    /**
     * Resolves a shared public directory by type, here Environment.DIRECTORY_PICTURES.
     */
    private File getPublicStorageDirectory(String type) {
        return Environment.getExternalStoragePublicDirectory(
                type);
    }

    /**
     * Creates an empty, uniquely named file in the public Pictures directory. The name is a
     * decoded prefix, the current time in a decoded pattern and a decoded suffix; createTempFile
     * adds random characters and the decoded extension, and throws IOException if the file cannot
     * be made.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat(StringLookup.decode(""))
                .format(new Date());
        String imageFileName = (StringLookup.decode(""))
                + timeStamp + (StringLookup.decode(""));
        File storageDir = getPublicStorageDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, (StringLookup.decode("")), storageDir);
    }

    private Intent putIntentExtra(Intent intent, String s, String s1) {
        return intent.putExtra(s, s1);
    }

    /**
     * Throws NullPointerException if s is null.
     */
    private boolean stringEquals(String s, String s1) {
        return s.equals(s1);
    }
}
