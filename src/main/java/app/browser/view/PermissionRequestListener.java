package app.browser.view;

import android.content.DialogInterface;

import app.strings.StringLookup;

/**
 * Requests a permission for the owner's activity on click, using request code 101.
 */
public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient owner;

    public PermissionRequestListener(BrowserChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.requestPermissions(
                new String[]{StringLookup.lookup("")},
                101);
    }
}
