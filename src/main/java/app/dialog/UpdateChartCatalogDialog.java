/*
 * A modal dialog asking whether updating the chart table of contents should refresh only the page
 * numbers or rebuild the whole catalog. The answer lives in a static field shared by all
 * instances. OK stores 1 or 2, Cancel stores 3, and closing any other way leaves the earlier value
 * in place. chooseChartUpdateMode shows a dialog and returns that field. Callers can clear the
 * field with setResult first, so that an unanswered dialog can be told apart from a previous
 * answer.
 */
package app.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.ui.CommonMetrics;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 更新图表目录对话框。
 * 
 */
public class UpdateChartCatalogDialog extends EDialog
        implements ActionListener, EButtonGroupListener {

    /**
     * The field is static, so each instance passes in the value that the previous init returned.
     */
    private static int initResult;
    private static final int dialogWidth = 3 * CommonMetrics.TOOLBAR_BUTTON_SIZE + 4 * CommonMetrics.THIN_BORDER
            + 6 * CommonMetrics.THIN_BORDER;
    private static final int dialogHeight = 2 * CommonMetrics.ITEM_SPACING
            + 2 * CommonMetrics.ROW_SPACING_A + CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.THIN_BORDER;

    private static final int UPDATE_PAGE_ONLY = 1;

    private static final int UPDATE_ALL = 2;

    /**
     * Because this field is static, it survives between dialogs. getResult and setResult read and
     * write this same value.
     */
    private static int result; // 存储操作结果
    /**
     * The value is 0 here, so the page-numbers option is preselected.
     */
    private int mode; // 缺省更新模式

    private ERadioButton keepPageRadio; // “只更新页码”单选按钮
    private ERadioButton updateAllRadio; // “更新整个目录”单选按钮
    private EButtonGroup radioGroup; // 管理上面两个单选按钮，设置哪个选中
                                        // 用于初次创建时，以便面板显示缺省项

    public UpdateChartCatalogDialog(Dialog parent) {
        super(parent, true);
        buildDialog();
    }

    public UpdateChartCatalogDialog(Frame parent) {
        super(parent, true);
        buildDialog();
    }

    private void buildDialog() {
        this.setTitle("更新图表目录");
        buildContent();
        initResult = this.init(initResult, dialogWidth, dialogHeight);
        show();
    }

    private void buildContent() {

        @SuppressWarnings("unused")
        ETextArea tip = new ETextArea("正在更新图表目录，请选择下列选项之一:",
                panel, 0, 0, dialogWidth, 2 * CommonMetrics.ITEM_SPACING);

        // Both buttons get the same initial state, and setSelectIndex(mode) below decides which
        // one is actually selected.
        boolean selected = mode == 0 ? true : false;
        keepPageRadio = new ERadioButton("只更新页码(P)",
                selected, 'P');
        keepPageRadio.added(panel, CommonMetrics.THIN_BORDER, 2 * CommonMetrics.ITEM_SPACING);

        updateAllRadio = new ERadioButton("更新整个目录(E)",
                selected, 'E');
        updateAllRadio.added(panel, CommonMetrics.THIN_BORDER, 3 * CommonMetrics.ITEM_SPACING);
        radioGroup = new EButtonGroup(new ERadioButton[] {
                keepPageRadio, updateAllRadio }, this, this);
        radioGroup.setSelectIndex(mode);

        ok = new EButton("确定", panel, dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE
                - 2 * CommonMetrics.THIN_BORDER, dialogHeight - CommonMetrics.ICON_SIZE_SMALL,
                this);
        cancel = new EButton("取消", panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE
                - CommonMetrics.THIN_BORDER, dialogHeight - CommonMetrics.ICON_SIZE_SMALL,
                this);

        registerListeners();
    }

    private void registerListeners() {

        ok.addActionListener(this);
        cancel.addActionListener(this);
        keepPageRadio.addActionListener(this);
        updateAllRadio.addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt) {

        Object src = evt.getSource();
        if (src == ok) {
            // Index 0 gives 1 (page numbers only), and any other index gives 2.
            result = radioGroup.getSelectIndex() == 0 ? UPDATE_PAGE_ONLY
                    : UPDATE_ALL;
            close();
        } else if (src == cancel) {
            result = 3; // 取消
        }
    }

    public void selected(EButtonGroup bg, int idx) {

    }

    public static int chooseChartUpdateMode(AppContext2 context) {
        // The instance is not kept. The answer comes back through the static field once the
        // constructor returns.
        new UpdateChartCatalogDialog(context.getOwnerWindow());
        return result;
    }

    /**
     * Setting 0 before chooseChartUpdateMode lets a caller see that the dialog was closed without
     * OK or Cancel.
     */
    public static void setResult(int result) {
        UpdateChartCatalogDialog.result = result;
    }

    /**
     * 获得用户选择的模式。{@code UPDATE_PAGE_ONLY}表示“只更新页码”， {@code UPDATE_ALL}表示“更新整个目录”。
     * @return {@code UPDATE_PAGE_ONLY}, {@code UPDATE_ALL}。
     */
    public static int getResult() {
        // This can also return 3 after Cancel, or a value left over from an earlier dialog.
        return result;
    }

    @Override
    protected void extraAction() {

        ok.removeActionListener(this);
        keepPageRadio.removeActionListener(this);
        updateAllRadio.removeActionListener(this);
        keepPageRadio = null;
        updateAllRadio = null;
    }

    public static void main(String[] args) {

        // This is a standalone entry point. It initialises the UI constants with -1, shows the
        // dialog on a bare Frame, and exits once the constructor returns.
        UIConstants.initialize(-1);
        new UpdateChartCatalogDialog(new Frame());
        System.exit(0);
    }
}
