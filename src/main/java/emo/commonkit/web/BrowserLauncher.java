package emo.commonkit.web;

import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Desktop;
import java.net.URI;

/**
 * 在系统的网页浏览器中打开网址。
 */
public class BrowserLauncher {
    /**
     * 在系统浏览器中打开 url，成功时返回 true；网址不完整（没有网站地址）或不能打开时提示网络不可用（w10308）。
     */
    public static boolean launch(AppContext2 app, String url) {
        try {
            URI uri = new URI(url);
            if (uri.isAbsolute() && Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(uri);
                return true;
            }
        } catch (Exception e) {
            // 下面提示
        }
        MessageBox.showMessage(app != null ? app.getMainFrame() : null, "w10308");
        return false;
    }

    public static boolean openUrl(AppContext2 app, String url) {
        return launch(app, url);
    }
}
