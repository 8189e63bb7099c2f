package emo.system.filebrowser;

import emo.system.browser.YozoBrowser;
import emo.system.browser.YozoBrowserFactory;
import emo.system.browser.YozoScriptObject;

import java.awt.Frame;

/**
 * 在后台创建首页共用的内置浏览器（RecentDocPanel.browsers）和它们的脚本对象。
 */
class BrowserInitTask implements Runnable {
    /** 共用浏览器的个数；第 5 个显示技巧页。 */
    static final int COUNT = 5;

    BrowserInitTask(RecentDocPanel owner) {
    }

    public void run() {
        YozoBrowser[] browsers = new YozoBrowser[COUNT];
        YozoScriptObject[] scripts = new YozoScriptObject[COUNT];
        for (int i = 0; i < COUNT; i++) {
            browsers[i] = YozoBrowserFactory.getYozoBrowser(new Frame());
            scripts[i] = new YozoScriptObject(browsers[i], RecentDocPanel.app);
            if (browsers[i] != null) {
                browsers[i].registerYozoSrcipt("javaFunction", scripts[i]);
            }
        }
        RecentDocPanel.scriptObjects = scripts;
        RecentDocPanel.browsers = browsers;
    }
}
