/*
 * When the bound view is clicked, opens a fixed URI built from decoded strings in whatever
 * external activity handles the decoded intent action.
 */
package app.browser.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import core.strings.StringLookup;

import host.web.ui.BrowserActivity;

public class OpenLinkListener implements View.OnClickListener {
    public final BrowserActivity activity;

    public OpenLinkListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse((StringLookup.decode("")));
        Intent browse = new Intent(
                StringLookup.decode(""),
                uri
        );
        // startActivity throws ActivityNotFoundException if no activity matches the intent.
        activity.startActivity(browse);
    }

}
