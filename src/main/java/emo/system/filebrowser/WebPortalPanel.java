/*
 * Hosts the built-in browser for one kind of portal page and swaps in a hint image when the
 * browser cannot be had. Each time switchType runs, the panel records its current type in a weak
 * map. reloadClientMain then calls switchType again on every panel still alive, and panels no
 * longer referenced drop out of the map by themselves.
 */
package emo.system.filebrowser;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.net.cloud.FtpContext;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.browser.YozoBrowser;
import emo.system.browser.YozoBrowserFactory;
import emo.system.browser.YozoBrowserLoadException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Portal page of the home page: shows web pages of one kind (type; 4 is the tips page skillUrl) from serverUrl in the
 * built-in browser, and a hint image (8229) when they cannot be shown.
 */
public class WebPortalPanel extends EPanel {
    /** Address of the portal site, same as the cloud service. */
    public static String serverUrl = FtpContext.serverUrl;

    /** Address of the tips page (type 4); web pages may change it. */
    public static String skillUrl = serverUrl + "/office/skill";

    /** Portal pages built and the kinds they show, reloaded after login. */
    private static final Map<WebPortalPanel, Integer> PAGES = new WeakHashMap<WebPortalPanel, Integer>();

    private YozoBrowser browser;

    public WebPortalPanel(AppContext2 app, RecentDocPanel owner, int mode, int type, boolean home) {
        super(new BorderLayout());
        // Each panel gets its own browser from the factory, created with the main frame. The
        // result may be null, and switchType handles that case.
        browser = YozoBrowserFactory.getYozoBrowser(app.getMainFrame());
        switchType(type);
    }

    public WebPortalPanel(AppContext2 app, int mode, int type) {
        this(app, null, mode, type, false);
    }

    public WebPortalPanel(AppContext2 app, int type) {
        this(app, null, 0, type, false);
    }

    /**
     * Reloads all portal pages (e.g. after login).
     */
    public static void reloadClientMain() {
        // The loop walks a copy of the entries, because the weak map can drop collected entries
        // during the walk and switchType writes to it.
        for (Map.Entry<WebPortalPanel, Integer> page : new ArrayList<Map.Entry<WebPortalPanel, Integer>>(PAGES.entrySet())) {
            page.getKey().switchType(page.getValue());
        }
    }

    /**
     * Switches to showing web pages of kind type.
     */
    public void switchType(int type) {
        // The type is recorded before loading, so even a panel that fell back to the hint image is
        // tried again on the next reload.
        PAGES.put(this, type);
        removeAll();
        try {
            // A missing browser goes through the same catch as a failed load, so both cases end in
            // one fallback.
            if (browser == null) {
                throw new YozoBrowserLoadException(serverUrl);
            }
            add((Component) (Object) browser.getComponent(), BorderLayout.CENTER);
            // Type 4 loads skillUrl as it stands at this call. Any other type asks serverUrl for
            // /office/new with the type as templateType; for example, 2 gives serverUrl +
            // "/office/new?templateType=2".
            browser.loadURL(type == 4 ? skillUrl : serverUrl + "/office/new?templateType=" + type);
        } catch (YozoBrowserLoadException e) {
            // The panel is cleared again because the browser component may already have been added
            // before the load failed.
            removeAll();
            add(new ELabel(IconLoader.getIcon(8229)), BorderLayout.CENTER);
        }
    }
}
