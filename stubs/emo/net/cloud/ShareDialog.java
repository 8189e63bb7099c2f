package emo.net.cloud;

import emo.system.AppContext2;
import emo.system.MessageBox;

/**
 * Stand-in for the cloud share dialog (the share page of the vendor's cloud service for the
 * file with the given id). No cloud service is reachable from this build, so it reports that the
 * network service is not available (w10308).
 */
public class ShareDialog {
    public ShareDialog(AppContext2 app, boolean modal, String fileId) {
        MessageBox.showMessage(app.getMainFrame(), "w10308");
    }
}
