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
 * 段落的版式（“段落”对话框）：“换行和分页”和“中文版式”两个标签。mode 0 为文档中选定的段落，
 * 2 为查找和替换的段落格式（各项可以不限）。确定时把设置（LayoutSettings，改变了的值带标记）经
 * callback.onDialogResult(设置, LAYOUT, index) 交出；文档的段落只在有改变时交出。
 */
public class TypesettingDialog extends EDialog {
    /** 标签页内容的宽度。 */
    public static final int CONTENT_WIDTH = UIConstants.DPIAdjust(380);

    /** 段落版式的命令号。 */
    public static final int LAYOUT = 2;

    private static final int HEIGHT = PreviewMetrics.PREVIEW_TITLE_Y + UIConstants.DPIAdjust(140);

    private static int state;

    /** 界面字体的量度（面板按它排列复选框）。 */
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

    /** 文档的段落显示预览（查找格式时不显示预览的示例段落标题下移）。 */
    public boolean isPreviewShown() {
        return mode != 2;
    }

    private void build(LayoutSettings settings) {
        setTitle(mode == 2 ? "查找段落" : "段落");
        LayoutSettings s = settings != null ? settings : new LayoutSettings();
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
        LayoutSettings result = pagination.collectSettings();
        textLayout.saveSettings(result);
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
