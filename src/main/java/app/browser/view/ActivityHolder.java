/*
 * Wraps a BrowserActivity in a final field behind the a_2 interface.
 */
package app.browser.view;

import a.m.b.n.a_2;

import host.web.ui.BrowserActivity;

public class ActivityHolder implements a_2 {

    public final BrowserActivity activity;

    public ActivityHolder(BrowserActivity activity) {
        this.activity = activity;
    }

}
