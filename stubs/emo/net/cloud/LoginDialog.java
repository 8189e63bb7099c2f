package emo.net.cloud;

import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Stand-in for the cloud sign-in dialog (a page of the vendor's sign-in service shown in the
 * embedded browser). No sign-in service is reachable from this build: the dialog tells the user
 * that the network service is not available (w10308) and leaves FtpContext signed out. It never
 * signs anybody in and is never shown itself.
 */
public class LoginDialog extends JDialog {
    /** Sizes of the sign-in pages: the default page, the QQ page and the Weibo page. */
    public static final int DEFAULT_WIDTH = 400, DEFAULT_HEIGHT = 480, QQ_WIDTH = 600, QQ_HEIGHT = 480,
        WEIBO_WIDTH = 640, WEIBO_HEIGHT = 520;

    public LoginDialog(AppContext2 app, Frame owner, boolean modal) {
        super(owner, modal);
        MessageBox.showMessage(owner, "w10308");
    }

    public void close() {
        dispose();
    }
}
