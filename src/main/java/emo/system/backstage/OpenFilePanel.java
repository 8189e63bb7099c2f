package emo.system.backstage;

import emo.ebeans.EPanel;
import emo.system.AppContext2;

/**
 * “打开”页的内容：文件浏览（FileBrowserPanel），双击文件即打开它。
 */
public class OpenFilePanel extends EPanel {
    private final AppContext2 host;

    private FileBrowserPanel browser;

    public OpenFilePanel(AppContext2 host) {
        this.host = host;
        setOpaque(false);
        setFlag(true);
    }

    /**
     * true：列出文件夹和能打开的文件；false：只列出文件夹。
     */
    public void setFlag(boolean flag) {
        release();
        browser = new FileBrowserPanel(host, flag);
        add(browser);
        revalidate();
    }

    /**
     * 去掉文件浏览。
     */
    public void release() {
        if (browser != null) {
            remove(browser);
            browser = null;
        }
    }

    @Override
    public void doLayout() {
        if (browser != null) {
            browser.setBounds(0, 0, getWidth(), getHeight());
        }
    }
}
