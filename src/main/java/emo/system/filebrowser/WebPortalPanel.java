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
 * 首页中的门户页：在内置浏览器中显示 serverUrl 上某一类（type；4 为技巧页 skillUrl）的网页，
 * 不能显示时显示一张提示图片（8229）。
 */
public class WebPortalPanel extends EPanel {
    /** 门户网站的地址，与云服务相同。 */
    public static String serverUrl = FtpContext.serverUrl;

    /** 技巧页（type 4）的网址，网页可以改它。 */
    public static String skillUrl = serverUrl + "/office/skill";

    /** 建立过的门户页和它们显示的类，登录后重新加载。 */
    private static final Map<WebPortalPanel, Integer> PAGES = new WeakHashMap<WebPortalPanel, Integer>();

    private YozoBrowser browser;

    public WebPortalPanel(AppContext2 app, RecentDocPanel owner, int mode, int type, boolean home) {
        super(new BorderLayout());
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
     * 重新加载所有门户页（如登录以后）。
     */
    public static void reloadClientMain() {
        for (Map.Entry<WebPortalPanel, Integer> page : new ArrayList<Map.Entry<WebPortalPanel, Integer>>(PAGES.entrySet())) {
            page.getKey().switchType(page.getValue());
        }
    }

    /**
     * 改为显示 type 类的网页。
     */
    public void switchType(int type) {
        PAGES.put(this, type);
        removeAll();
        try {
            if (browser == null) {
                throw new YozoBrowserLoadException(serverUrl);
            }
            add((Component) (Object) browser.getComponent(), BorderLayout.CENTER);
            browser.loadURL(type == 4 ? skillUrl : serverUrl + "/office/new?templateType=" + type);
        } catch (YozoBrowserLoadException e) {
            removeAll();
            add(new ELabel(IconLoader.getIcon(8229)), BorderLayout.CENTER);
        }
    }
}
