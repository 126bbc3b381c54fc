package app.browser.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.strings.StringLookup;

/**
 * Shows a short toast on click when the owner's custom view flag is set.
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
        BrowserChromeClient client = this.owner;
        if (client.customView != null) {
            makeToast(client.activity,
                    resolveToastText(""),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
