package emo.net.remote;

import emo.system.AppContext2;
import emo.system.MessageBox;

/**
 * Stand-in for opening a document stored on the vendor's web office server (by its web file id)
 * in the web editor. No such server is reachable from this build: it reports that the network
 * service is not available (w10308) and opens nothing.
 */
public class WebFileHandler {
    public WebFileHandler(AppContext2 app, boolean edit, String webFileId) {
        MessageBox.showMessage(app.getMainFrame(), "w10308");
    }
}
