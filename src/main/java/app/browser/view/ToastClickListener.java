/*
 * Dialog button listener that shows a short toast on the owner's activity, but only while the
 * owner's customView field is non-null; otherwise a click does nothing.
 */
package app.browser.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.strings.StringLookup;

/**
 * Shows a short toast on click while the owner's custom view is showing.
 */
public class ToastClickListener implements DialogInterface.OnClickListener {
    public final BrowserChromeClient owner;

    public ToastClickListener(BrowserChromeClient owner) {
        this.owner = owner;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static String resolveToastText(String id) {
        return StringLookup.lookup(id);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read at click time, so the current customView decides, not its value at
        // construction.
        if (this.owner.customView != null) {
            makeToast(this.owner.activity,
                    resolveToastText(""),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
