package emo.product.install;

import emo.ebeans.EDialog;

import java.awt.Frame;

/**
 * Stand-in for the dialog a licensed copy shows after MessageDialog's licence check passes. The
 * licence stand-in (app.env.license.LicenseInfo) always refuses, so it is never shown here; if
 * shown it is an empty modal dialog with the program's title.
 */
public class GraphPreview extends EDialog {
    private static final long serialVersionUID = 1L;

    public GraphPreview(Frame owner, boolean modal, int mode, boolean cancelable) {
        super(owner, modal);
        setTitle("示例Office");
        init(-1, 300, 100);
    }
}
