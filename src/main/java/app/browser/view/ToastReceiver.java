/*
 * Shows a long toast with a decoded message on each broadcast it receives, but only while the
 * owning activity's downloadId is not -1.
 */
package app.browser.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import core.strings.StringLookup;

import host.web.ui.BrowserActivity.ToastReceiverOwner;

public class ToastReceiver extends BroadcastReceiver {
    public final ToastReceiverOwner owner;

    public ToastReceiver(ToastReceiverOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.activity.downloadId != -1L) {
            Toast.makeText(
                    owner.activity.getApplicationContext(),
                    (StringLookup.decode("")),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

}
