/*
 * Dialog button listener that resolves a pending JavaScript dialog as cancelled when clicked.
 */
package app.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the JavaScript dialog result on click.
 */
public class JsCancelListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsCancelListener(BrowserChromeClient owner, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling unblocks the waiting script; for confirm() the script receives false.
        this.result.cancel();
    }
}
