/*
 * Modal dialog that keeps the RangePermission it was opened for and writes a new password straight
 * onto that object.
 */
package app.protect.dialog;

import app.core.model.RangePermission;

import emo.ebeans.EDialog;

import java.awt.Frame;

/**
 * Dialog of one range users may edit; the change range password dialog hands it the new password.
 */
public class PageMetrics extends EDialog {
    /**
     * The same object the caller passed in, so setPassword changes it in place.
     */
    private final RangePermission range;

    public PageMetrics(Frame frame, RangePermission range) {
        super(frame, true);
        this.range = range;
    }

    /**
     * Changes the range password to password.
     */
    public void setPassword(String password, boolean changed) {
        range.setPassword(password);
    }
}
