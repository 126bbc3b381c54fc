/*
 * Dialog button listener that accepts a pending JavaScript dialog when clicked.
 */
package app.browser.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the JavaScript dialog result on click.
 */
public class JsConfirmListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsConfirmListener(BrowserChromeClient owner, JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming unblocks the waiting script; for confirm() the script receives true.
        this.result.confirm();
    }
}
