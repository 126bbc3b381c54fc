package app.browser.view;

/**
 * The screen that holds the web content; BrowserActivity implements it.
 */
public interface ContentHost {
}
