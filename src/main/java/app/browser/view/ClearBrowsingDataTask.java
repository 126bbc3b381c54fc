/*
 * Clears all web storage and cookies, turns the WebView's app cache on, then goes back one page
 * or, with no history, loads settings.baseUrl.
 */
package app.browser.view;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import host.web.ui.BrowserActivity.ClearDataAction;

public class ClearBrowsingDataTask implements Runnable {
    public final ClearDataAction owner;

    public ClearBrowsingDataTask(ClearDataAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        deleteAllData(getWebStorage());
        // A null callback means no completion notice, and cookie removal may still be running when
        // the page reloads.
        CookieManager.getInstance().removeAllCookies(null);
        owner.activity.webView.getSettings().setAppCacheEnabled(true);
        if (!owner.activity.webView.canGoBack()) {
            owner.activity.webView.loadUrl(owner.activity.settings.baseUrl);
        } else {
            owner.activity.webView.goBack();
        }
    }

    private void deleteAllData(WebStorage webStorage) {
        webStorage.deleteAllData();
    }

    private WebStorage getWebStorage() {
        return WebStorage.getInstance();
    }
}
