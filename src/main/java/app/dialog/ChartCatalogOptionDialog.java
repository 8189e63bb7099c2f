/*
 * A modal dialog asking whether a chart table of contents is built from a style, and which style
 * to use. The check box state is copied into an instance field only when OK is pressed. The combo
 * index is kept in a static field, so the next dialog opens on the same style. Callers read the
 * results through isStyleEnabled and getStyleCombo once the constructor returns.
 */
package app.dialog;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;
import app.ui.layout.LayoutSpacing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 图表目录选项设置对话框。带一个是否根据样式创建图表目录的勾选框和一个样式下拉列表。
 * 
 */
public class ChartCatalogOptionDialog extends EDialog
        implements ChangeListener, ActionListener {

    /**
     * The field is static, so each instance passes in the value that the previous init returned.
     */
    private static int initResult;
    private static final int dialogWidth = LayoutSpacing.LIST_WIDTH + CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B;
    private static final int dialogHeight = CommonMetrics.ITEM_SPACING
            + CommonMetrics.ROW_SPACING_C + CommonMetrics.ICON_SIZE_SMALL
            + CommonMetrics.HALF_BORDER + 50;

    private boolean styleEnabled; // 是否使用样式
    private ECheckBox styleCheck;
    private EComboBox styleCombo;
    private String[] styles; // 样式字符串集合

    /**
     * This static field is shared by every instance. It is written on OK or through
     * setSelectedStyle, and it preselects the combo in the next dialog.
     */
    private static int selectedStyle; // 对话框关闭后，保持上次的样式选择

    public ChartCatalogOptionDialog(EDialog parent, String[] styles,
            boolean styleEnabled) {
        super(parent, true);
        this.setTitle("图表目录选项");
        this.styles = styles;
        this.styleEnabled = styleEnabled;
        int index = 0;
        buildControls();
        initResult = this.init(initResult, dialogWidth, dialogHeight);
        show();
    }

    private void buildControls() {

        this.register(KeyEvent.VK_L, KeyEvent.ALT_MASK, false);
        ELabel label = new ELabel("图表目录建自:");
        label.added(panel, 0, 0);

        styleCheck = new ECheckBox("样式(S):", styleEnabled, 'S', this);
        styleCheck.added(panel, 0, label.getY() + label.getHeight()
                + 3 * CommonMetrics.HALF_BORDER);

        // The combo width is the dialog width minus a DPI-adjusted 100. The list shows up to four
        // rows at a time.
        styleCombo = new EComboBox(styles, dialogWidth - UIConstants.DPIAdjust(100));
        styleCombo.setMaximumRowCount(4);
        styleCombo.setSelectedIndex(selectedStyle);
        // The combo sits on the same row as the check box, a DPI-adjusted 80 from the left edge.
        styleCombo.added(panel, UIConstants.DPIAdjust(80), label.getY() + label.getHeight()
                + 3 * CommonMetrics.HALF_BORDER);

        ok = new EButton("确定", panel, dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE
                - CommonMetrics.THIN_BORDER, dialogHeight - CommonMetrics.ICON_SIZE_SMALL,
                this);
        cancel = new EButton("取消", panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE,
                dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);

        registerListeners();
    }

    private void registerListeners() {
        ok.addActionListener(this);
        styleCheck.addActionListener(this);
        styleCombo.addActionListener(this);
        cancel.addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt) {

        // Only OK copies the widgets into the fields. Any other way of closing leaves styleEnabled
        // at its constructor value and selectedStyle at its earlier value.
        if (evt.getSource() == ok) {
            styleEnabled = styleCheck.isSelected();
            styleCheck.setSelected(styleEnabled);
            selectedStyle = styleCombo.getSelectedIndex();
            close();
        }
    }

    public void stateChanged(ChangeEvent evt) {

    }

    /**
     * This is the constructor value unless OK was pressed.
     */
    boolean isStyleEnabled() {
        return styleEnabled;
    }

    /**
     * extraAction does not clear the combo, so this still returns it after the dialog has closed.
     */
    EComboBox getStyleCombo() {
        return styleCombo;
    }

    /**
     * This lets callers preset the index that the next dialog opens with.
     */
    public static void setSelectedStyle(int selectedStyle) {
        ChartCatalogOptionDialog.selectedStyle = selectedStyle;
    }

    /**
     * 关闭时回收本对话框资源，移除事件监听器并置空引用。
     */
    @Override
    protected void extraAction() {

        styleCheck.removeChangeListener(this);
        styleCombo.removeActionListener(this);
        ok.removeActionListener(this);
        styleCheck = null;
    }
}
