package emo.net.cloud;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.system.AppContext2;

import java.awt.BorderLayout;

/**
 * 云账号栏：显示登录的用户名，未登录时显示“未登录”。
 */
public class FtpFileSystemPanel extends EPanel {
    public FtpFileSystemPanel(AppContext2 app, boolean compact, boolean showUser) {
        super(new BorderLayout());
        setOpaque(false);
        String user = FtpContext.getLoginUser();
        add(new ELabel(user != null ? user : "未登录"), BorderLayout.CENTER);
    }
}
