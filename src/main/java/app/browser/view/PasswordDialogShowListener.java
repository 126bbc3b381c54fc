/*
 * Takes over the positive button of a password dialog once it is shown, attaching a
 * PasswordConfirmListener that reads this object's activity, dialog and input fields.
 */
package app.browser.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import host.web.ui.BrowserActivity;

public class PasswordDialogShowListener implements DialogInterface.OnShowListener {
    public final BrowserActivity activity;
    public final AlertDialog dialog;
    public final EditText inputText;

    public PasswordDialogShowListener(BrowserActivity activity, AlertDialog dialog, EditText inputText) {
        this.activity = activity;
        this.dialog = dialog;
        this.inputText = inputText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns null before the dialog is shown, so the listener is set here;
        // replacing it also removes the dialog's automatic dismiss.
        Button button = getDialogButton(dialog, AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new PasswordConfirmListener(this));
    }

    private Button getDialogButton(AlertDialog dialog, int buttonPositive) {
        return dialog.getButton(buttonPositive);
    }

}
