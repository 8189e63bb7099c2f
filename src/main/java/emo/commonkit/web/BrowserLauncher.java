/*
 * Parses the text as a URI and hands an absolute one to the AWT Desktop browser; any other
 * outcome, including parse or launch exceptions, ends in a message box and false.
 */
package emo.commonkit.web;

import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens addresses in the system web browser.
 */
public class BrowserLauncher {
    /**
     * Opens url in the system browser; returns true on success. When the address is incomplete (no site) or cannot be opened, says the network is unavailable (w10308).
     */
    public static boolean launch(AppContext2 app, String url) {
        try {
            URI uri = new URI(url);
            // A reference without a scheme, such as "index.html", is not absolute and skips
            // straight to the message.
            if (uri.isAbsolute() && Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(uri);
                return true;
            }
        } catch (Exception e) {
            // Prompt below
        }
        // Without an app the message box gets a null parent.
        MessageBox.showMessage(app != null ? app.getMainFrame() : null, "w10308");
        return false;
    }

    public static boolean openUrl(AppContext2 app, String url) {
        return launch(app, url);
    }
}
