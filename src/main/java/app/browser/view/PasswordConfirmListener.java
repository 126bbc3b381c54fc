/*
 * Checks the password typed into the owner's dialog when its positive button is clicked. A digest
 * of the input is compared, ignoring case, with the stored digest. On a match the dialog closes
 * and a boolean flag is saved in private preferences; on a mismatch a toast appears and the dialog
 * stays open.
 */
package app.browser.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import core.strings.StringLookup;

import host.web.ui.BrowserActivity;

public class PasswordConfirmListener implements View.OnClickListener {
    public final PasswordDialogShowListener owner;

    public PasswordConfirmListener(PasswordDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String password = objectToString(owner.inputText.getText());

        BrowserActivity parentActivity = owner.activity;
        if (parentActivity.settings.passwordDigest.equalsIgnoreCase(
                parentActivity.settings.computeDigest(parentActivity, password)
        )) {
            owner.dialog.dismiss();
            SharedPreferences.Editor editor = getSharedPreferences(
                    owner.activity,
                    (StringLookup.decode("")),
                    Context.MODE_PRIVATE
            ).edit();
            editor.putBoolean(StringLookup.decode(""), true);
            // commit writes synchronously, so the flag is stored before the click returns.
            editor.commit();
        } else {
            Toast.makeText(parentActivity,
                    !parentActivity.settings.isSecure ?
                            (StringLookup.decode(""))
                            : (StringLookup.decode("")),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private String objectToString(Object text) {
        return text.toString();
    }

    private SharedPreferences getSharedPreferences(BrowserActivity activity, String s, int mode) {
        return activity.getSharedPreferences(s, mode);
    }
}
