/*
 * Builds COUNT pairs of browsers and script objects and publishes them through RecentDocPanel's
 * static fields once every slot has been tried.
 */
package emo.system.filebrowser;

import emo.system.browser.YozoBrowser;
import emo.system.browser.YozoBrowserFactory;
import emo.system.browser.YozoScriptObject;

import java.awt.Frame;

/**
 * Creates in the background the built-in browsers shared by the home page (RecentDocPanel.browsers) and their script
 * objects.
 */
class BrowserInitTask implements Runnable {
    /** Number of shared browsers; the 5th shows the tips page. */
    static final int COUNT = 5;

    BrowserInitTask(RecentDocPanel owner) {
    }

    public void run() {
        YozoBrowser[] browsers = new YozoBrowser[COUNT];
        YozoScriptObject[] scripts = new YozoScriptObject[COUNT];
        for (int i = 0; i < COUNT; i++) {
            // Each browser gets its own new Frame. The factory returns null here, so a script
            // object is still created, but with a null browser.
            browsers[i] = YozoBrowserFactory.getYozoBrowser(new Frame());
            scripts[i] = new YozoScriptObject(browsers[i], RecentDocPanel.app);
            // Only a real browser gets the script registered; null slots are skipped.
            if (browsers[i] != null) {
                browsers[i].registerYozoSrcipt("javaFunction", scripts[i]);
            }
        }
        // Both arrays are fully filled before either field is set. The scripts are published
        // before the browsers.
        RecentDocPanel.scriptObjects = scripts;
        RecentDocPanel.browsers = browsers;
    }
}
