/*
 * Dialog with a single tab built from an AlignDialogPanel over the given settings and format
 * state. On OK the panel first writes its values back with saveToData. The same formatState object
 * then goes to the callback under command POSITION, and the dialog closes. Both buttons sit one
 * line below the tab area, right-aligned to contentWidth.
 */
package app.barcode.dialog;

import app.core.main.control.MainControl;
import app.layout.position.AlignSettings;
import app.layout.position.FormatState;
import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Frame;

/**
 * "高级版式" dialog: the "位置" tab (AlignDialogPanel). OK hands over the position (FormatState, changed values
 * flagged) through callback.onDialogResult(position, POSITION, 0).
 */
public class OwnerWindow extends EDialog {
    /** Command number of the object position. */
    public static final int POSITION = 3;

    /**
     * Shared by all instances: it is handed to init and replaced by init's result on each
     * construction.
     */
    private static int state;

    /** Width of the tab content. */
    public final int contentWidth = UIConstants.DPIAdjust(420);

    private final AlignDialogPanel position;

    public OwnerWindow(Frame owner, boolean modal, AlignSettings settings, FormatState formatState,
        MainControl callback) {
        super(owner, modal);
        setTitle("高级版式");
        int h = UIConstants.DPIAdjust(270);
        position = new AlignDialogPanel(AppContext2.getInstance(null), this, settings, formatState);
        ETabbedPane tabs = new ETabbedPane();
        tabs.addTab("位置", position);
        tabs.setBounds(0, 0, contentWidth, h);
        panel.add(tabs);
        int y = h + CommonMetrics.LINE_OFFSET;
        ok = new EButton("确定", panel, contentWidth - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.LINE_OFFSET, y,
            this);
        cancel = new EButton("取消", panel, contentWidth - CommonMetrics.BUTTON_WIDTH, y, this);
        ok.addActionListener(e -> {
            // The panel was built over formatState, and saveToData runs before the callback so
            // that the callback sees the panel's values.
            position.saveToData();
            callback.onDialogResult(formatState, POSITION, 0);
            close();
        });
        state = init(state, contentWidth, y + UIConstants.DPIAdjust(28));
        show();
    }
}
