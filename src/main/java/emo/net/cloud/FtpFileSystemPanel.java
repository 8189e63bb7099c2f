/*
 * Shows the cloud user's name from FtpContext, or "未登录" when it reports none. The label is fixed
 * at construction, and the compact and showUser flags do not affect it.
 */
package emo.net.cloud;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.system.AppContext2;

import java.awt.BorderLayout;

/**
 * Cloud account bar: shows the user name, "未登录" when logged out.
 */
public class FtpFileSystemPanel extends EPanel {
    public FtpFileSystemPanel(AppContext2 app, boolean compact, boolean showUser) {
        super(new BorderLayout());
        setOpaque(false);
        String user = FtpContext.getLoginUser();
        add(new ELabel(user != null ? user : "未登录"), BorderLayout.CENTER);
    }
}
