/*
 * Two tab panels work on one LayoutSettings: both the pagination panel and the text layout panel
 * start from it, and each gets its own PreviewPanel at the same place. Both constructors only
 * store their arguments and call build, which lays out the tabs and buttons and then opens the
 * dialog. On OK, pagination's collectSettings supplies the result and the text layout panel adds
 * its values to it. On close, extraAction lets both panels drop their references.
 */
package app.print.layout;

import app.core.main.control.MainControl;
import app.print.preview.PreviewPanel;
import app.text.format.LayoutSettings;
import app.ui.CommonMetrics;
import app.ui.dialog.PreviewMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;

/**
 * Paragraph layout ("段落" dialog): the "换行和分页" and "中文版式" tabs. mode 0 is the paragraphs selected in the document,
 * 2 the paragraph format of find and replace (any item may be left open). OK hands over the settings (LayoutSettings, changed values flagged) through
 * callback.onDialogResult(settings, LAYOUT, index); document paragraphs are handed over only when something changed.
 */
public class TypesettingDialog extends EDialog {
    /** Width of the tab content. */
    public static final int CONTENT_WIDTH = UIConstants.DPIAdjust(380);

    /** Command number of paragraph layout. */
    public static final int LAYOUT = 2;

    private static final int HEIGHT = PreviewMetrics.PREVIEW_TITLE_Y + UIConstants.DPIAdjust(140);

    /**
     * Passed to init and replaced with its result; being static, it carries over to the next
     * dialog of this kind.
     */
    private static int state;

    /** Metrics of the UI font (the panel lays out check boxes by it). */
    public final FontMetrics metrics = getFontMetrics(UIConstants.FONT);

    private final int mode, index;

    private final MainControl callback;

    private PaginationPanel pagination;

    private TextLayoutPanel textLayout;

    public TypesettingDialog(Frame owner, boolean modal, LayoutSettings settings, int mode, int index,
        MainControl callback) {
        super(owner, modal);
        this.mode = mode;
        this.index = index;
        this.callback = callback;
        build(settings);
    }

    public TypesettingDialog(Dialog owner, boolean modal, LayoutSettings settings, int mode, int index,
        MainControl callback) {
        super(owner, modal);
        this.mode = mode;
        this.index = index;
        this.callback = callback;
        build(settings);
    }

    /** Document paragraphs show a preview (when finding formats there is no preview, and the sample paragraph title moves down). */
    public boolean isPreviewShown() {
        return mode != 2;
    }

    private void build(LayoutSettings settings) {
        setTitle(mode == 2 ? "查找段落" : "段落");
        // A null settings starts from a fresh LayoutSettings.
        LayoutSettings s = settings != null ? settings : new LayoutSettings();
        // The preview top is the title offset plus a DPI-adjusted 34 when the preview is shown, or
        // 22 when it is not.
        int previewY = PreviewMetrics.PREVIEW_TITLE_Y + UIConstants.DPIAdjust(isPreviewShown() ? 34 : 22);
        int previewW = CONTENT_WIDTH - 4 * CommonMetrics.LINE_OFFSET, previewH = UIConstants.DPIAdjust(70);
        pagination = new PaginationPanel(this, new PreviewPanel(2 * CommonMetrics.LINE_OFFSET, previewY, previewW,
            previewH), s, mode);
        textLayout = new TextLayoutPanel(AppContext2.getInstance(null), this, new PreviewPanel(
            2 * CommonMetrics.LINE_OFFSET, previewY, previewW, previewH), s, mode, true);
        pagination.buildControls();
        textLayout.buildControls();
        ETabbedPane tabs = new ETabbedPane();
        tabs.addTab("换行和分页", pagination);
        tabs.addTab("中文版式", textLayout);
        tabs.setBounds(0, 0, CONTENT_WIDTH, HEIGHT);
        panel.add(tabs);
        // The buttons sit one line offset below the tabs, with Cancel at the right edge and OK two
        // button widths and an offset from it.
        int y = HEIGHT + CommonMetrics.LINE_OFFSET;
        ok = new EButton("确定", panel, CONTENT_WIDTH - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.LINE_OFFSET, y,
            this);
        cancel = new EButton("取消", panel, CONTENT_WIDTH - CommonMetrics.BUTTON_WIDTH, y, this);
        ok.addActionListener(e -> confirm());
        setDefaultFocus(pagination);
        state = init(state, CONTENT_WIDTH, y + UIConstants.DPIAdjust(28));
        show();
    }

    private void confirm() {
        // textLayout writes its values into the object pagination returns, so this order yields
        // the combined result.
        LayoutSettings result = pagination.collectSettings();
        textLayout.saveSettings(result);
        // Find mode always reports, even when nothing changed, because any item may be left open;
        // document paragraphs report only when either panel changed. With a null callback, OK only
        // closes.
        if (callback != null && (mode == 2 || pagination.isChanged() || textLayout.isChanged())) {
            callback.onDialogResult(result, LAYOUT, index);
        }
        close();
    }

    @Override
    protected void extraAction() {
        pagination.releaseReferences();
        textLayout.releaseReferences();
    }
}
