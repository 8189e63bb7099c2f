package app.protect.dialog;

import app.core.model.RangePermission;

import emo.ebeans.EDialog;

import java.awt.Frame;

/**
 * 允许用户编辑的一个区域的对话框，更改区域密码对话框把新密码交给它。
 */
public class PageMetrics extends EDialog {
    private final RangePermission range;

    public PageMetrics(Frame frame, RangePermission range) {
        super(frame, true);
        this.range = range;
    }

    /**
     * 把区域的密码改为 password。
     */
    public void setPassword(String password, boolean changed) {
        range.setPassword(password);
    }
}
