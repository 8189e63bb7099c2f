/*
 * Builds the character-spacing font dialog around one CharSpacingPanel. The constructors work out
 * the result index and the read-only state from mode and flag. build then lays out the tab and the
 * OK and Cancel buttons and shows the dialog. OK validates the panel, syncs its flags and passes
 * its settings to the callback before closing. The static state carries what init returns from one
 * dialog to the next.
 */
package app.textspacing.dialog;

import app.core.format.CharSpacingSettings;
import app.core.main.control.MainControl;
import app.ui.CommonMetrics;
import app.ui.layout.LayoutMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * 字体对话框：“字符间距”标签（CharSpacingPanel）。mode 0 为文档中选定的文字，3 为查找和替换的格式
 * （各值可以不限），4 为编号的字体。确定时检查输入，把设置（改变了的值带标记）经
 * callback.onDialogResult(设置, FONT, index) 交出；index 为调用方的序号（查找时 0 为查找内容，1 为替换为）。
 */
public class StyleDialog extends EDialog {
    /** 字符设置的命令号。 */
    public static final int FONT = 1;

    /**
     * Shared by all instances; each build passes it to init and stores the value init returns.
     */
    private static int state;

    private final MainControl callback;

    private final int index;

    private final boolean readOnly;

    private CharSpacingPanel spacing;

    public StyleDialog(Frame owner, boolean modal, CharSpacingSettings settings, int mode, MainControl callback) {
        super(owner, modal);
        this.callback = callback;
        // Dialogs with a Frame owner always report index 0 and are never read-only.
        this.index = 0;
        this.readOnly = false;
        build(settings, mode);
    }

    public StyleDialog(Dialog owner, boolean modal, CharSpacingSettings settings, int mode, MainControl callback) {
        this(owner, modal, settings, mode, callback, false);
    }

    /**
     * @param flag 查找时为真表示设置查找内容的格式（否则为替换为的格式）；编号时为真表示只读（不能改动）
     */
    public StyleDialog(Dialog owner, boolean modal, CharSpacingSettings settings, int mode, MainControl callback,
        boolean flag) {
        super(owner, modal);
        this.callback = callback;
        // Index 1 only for mode 3 with flag false; for other modes flag does not change the index.
        this.index = mode == 3 && !flag ? 1 : 0;
        // Read-only only for mode 4 with flag true.
        this.readOnly = mode == 4 && flag;
        build(settings, mode);
    }

    private void build(CharSpacingSettings settings, int mode) {
        setTitle(mode == 3 ? (index == 0 ? "查找字体" : "替换字体") : "字体");
        int w = LayoutMetrics.CONTENT_WIDTH, h = LayoutMetrics.PREVIEW_TITLE_Y + LayoutMetrics.PREVIEW_HEIGHT
            + UIConstants.DPIAdjust(56);
        // With no settings given, new settings are made with mode != 3 passed in, so
        // find-and-replace mode gets a different default from the others.
        spacing = new CharSpacingPanel(this, settings != null ? settings : new CharSpacingSettings(mode != 3), mode,
            null);
        spacing.buildControls();
        ETabbedPane tabs = new ETabbedPane();
        tabs.addTab("字符间距", spacing);
        tabs.setBounds(0, 0, w, h);
        panel.add(tabs);
        int y = h + CommonMetrics.LINE_OFFSET;
        // OK sits two button widths plus a gap left of the right edge, and Cancel is flush with
        // the right edge, both one gap below the tabs.
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.LINE_OFFSET, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.BUTTON_WIDTH, y, this);
        // A read-only dialog can only be left through Cancel.
        ok.setEnabled(!readOnly);
        ok.addActionListener(e -> {
            // validateKerning runs only when validateValues passes. If either fails, the dialog
            // stays open and nothing is sent.
            if (spacing.validateValues() && spacing.validateKerning()) {
                // Flags are synced before getSettings, so the settings handed over carry the marks
                // for changed values.
                spacing.syncFlags();
                if (callback != null) {
                    callback.onDialogResult(spacing.getSettings(), FONT, index);
                }
                close();
            }
        });
        // The dialog is sized to the width of the tabs and a height 28 scaled pixels below the
        // buttons' top.
        state = init(state, w, y + UIConstants.DPIAdjust(28));
        // Shown only after every control and listener is in place.
        show();
    }

    @Override
    protected void extraAction() {
        // Releases the panel's controls when the dialog's extra action runs.
        spacing.release();
    }
}
