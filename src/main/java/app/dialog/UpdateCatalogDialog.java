/*
 * A modal dialog asking whether updating the table of contents should refresh only the page
 * numbers or rebuild the whole catalog. chooseUpdateMode constructs the dialog, whose constructor
 * builds the controls, sizes the dialog and shows it. It then reads the instance field result: 1
 * means page numbers only, 2 means the whole catalog, 3 means Cancel, and 0 means the dialog was
 * closed any other way. OK maps the radio group's selected index to 1 or 2.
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
 * 更新目录对话框。用于获取“更新目录”的操作模式。
 */
public class UpdateCatalogDialog extends EDialog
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
     * This starts at 0 and changes only when OK or Cancel is pressed.
     */
    private int result; // 存储操作结果
    /**
     * The value is 0 here, so the page-numbers option is preselected.
     */
    private int mode; // 缺省更新模式

    private ERadioButton keepPageRadio; // “只更新页码”单选按钮
    private ERadioButton updateAllRadio; // “更新整个目录”单选按钮
    private EButtonGroup radioGroup; // 管理上面两个单选按钮，设置哪个选中
                                        // 用于初次创建时，以便面板显示缺省项

    /**
     * 构造函数。
     * @param parent 对话框父窗口。
     */
    public UpdateCatalogDialog(Dialog parent) {
        super(parent, true);
        buildDialog();
    }

    /**
     * 构造函数。
     * @param parent 对话框父窗口。
     */
    public UpdateCatalogDialog(Frame parent) {
        super(parent, true);
        buildDialog();
    }

    /**
     * 创建对话框。
     *
     */
    private void buildDialog() {

        this.setTitle("更新目录");
        buildContent();
        initResult = this.init(initResult, dialogWidth, dialogHeight);
        show();
    }

    /**
     * 创建对话框中的界面控件。
     *
     */
    private void buildContent() {

        @SuppressWarnings("unused")
        ETextArea tip = new ETextArea("正在更新目录，请选择下列选项之一:",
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

    /**
     * 为控件注册事件监听器。
     *
     */
    private void registerListeners() {

        ok.addActionListener(this);
        cancel.addActionListener(this);
        keepPageRadio.addActionListener(this);
        updateAllRadio.addActionListener(this);
    }

    /**
     * 动作事件接口的实现。
     */
    public void actionPerformed(ActionEvent evt) {

        Object src = evt.getSource();

        if (src == ok) {
            // Index 0 (page numbers only) gives 1, and any other index gives 2.
            result = radioGroup.getSelectIndex() == 0 ? UPDATE_PAGE_ONLY
                    : UPDATE_ALL;
            close();
        } else if (src == cancel) {
            result = 3; // 取消
        }
    }

    /**
     * EButtonGroup事件监听接口的实现，无操作。
     */
    public void selected(EButtonGroup bg, int idx) {

    }

    /**
     * 显示“更新目录”对话框并返回用户选择的模式：1表示“只更新页码”，2表示“更新整个目录”，3表示取消。
     */
    public static int chooseUpdateMode(AppContext2 context) {
        // result is read right after construction, which relies on the constructor returning only
        // once the user has finished with the dialog.
        return new UpdateCatalogDialog(context.getOwnerWindow()).result;
    }

    /**
     * 对话框销毁前执行的操作。
     *
     */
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
        new UpdateCatalogDialog(new Frame());
        System.exit(0);
    }
}
