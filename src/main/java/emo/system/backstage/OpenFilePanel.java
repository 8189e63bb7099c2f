/*
 * Shows a file browser that fills the whole page; the flag decides whether files or only folders
 * are listed. setFlag always replaces the browser, so the panel holds at most one, and doLayout
 * stretches it over the panel's size.
 */
package emo.system.backstage;

import emo.ebeans.EPanel;
import emo.system.AppContext2;

/**
 * Content of the "打开" page: a file browser (FileBrowserPanel); double clicking a file opens it.
 */
public class OpenFilePanel extends EPanel {
    private final AppContext2 host;

    private FileBrowserPanel browser;

    public OpenFilePanel(AppContext2 host) {
        this.host = host;
        setOpaque(false);
        // The constructor builds the first browser, listing openable files.
        setFlag(true);
    }

    /**
     * true: lists folders and files that can be opened; false: only folders.
     */
    public void setFlag(boolean flag) {
        // The old browser is removed first, so repeated calls never stack browsers.
        release();
        browser = new FileBrowserPanel(host, flag);
        add(browser);
        revalidate();
    }

    /**
     * Removes the file browser.
     */
    public void release() {
        if (browser != null) {
            remove(browser);
            browser = null;
        }
    }

    @Override
    public void doLayout() {
        // After release there is no browser and layout does nothing.
        if (browser != null) {
            browser.setBounds(0, 0, getWidth(), getHeight());
        }
    }
}
