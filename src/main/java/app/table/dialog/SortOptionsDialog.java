/*
 * Shows a dialog of sort options. It reads the current choices from a positional ArrayList and
 * lets the user pick a separator, a sort direction, column-only or row-only limits and case
 * sensitivity. When OK passes validation, it writes the choices back into that same list. The
 * constructor builds the layout in initComponents, fills it from the list in loadValues and then
 * shows it, so the list must already hold entries of the expected types at indexes 0 and 2 to 7.
 * Button-group and editor callbacks keep the radio buttons, the one-character field and the enable
 * state of the two limit boxes consistent. Callers read the outcome through getResult.
 */
package app.table.dialog;

import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.numbering.dialog.ByteOps;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class SortOptionsDialog extends EDialog implements ActionListener,
        EButtonGroupListener, ComponentEventListener {

    /**
     * Shared by all instances: init receives it and its return value replaces it each time a
     * dialog is built, so it carries over from one dialog to the next.
     */
    private static int savedSize;

    private AppContext2 settings;
    /**
     * Caller's list, read and written in place by index: 0 case sensitivity, 2 column-only, 3
     * separator char, 4 fixed mode, 5 sort direction, 6 row-only, 7 a flag that, with a tab
     * separator, leaves no separator radio chosen.
     */
    private ArrayList resultList;

    private int panelWidth;
    private int panelHeight;

    // 分隔符选项
    private ERadioButton tabRadio;      // 制表符
    private ERadioButton commaRadio;    // 逗号
    private ERadioButton otherRadio;    // 其他字符
    private ETextField otherCharField;  // 其他字符输入框
    private EButtonGroup separatorGroup;

    // 排序选项
    private ECheckBox columnOnlyCheck;  // 仅对列排序
    private ECheckBox rowOnlyCheck;     // 仅对行排序
    private ECheckBox caseCheck;// 区分大小写

    // 排序方向选项
    private EButtonGroup sortByGroup;
    private ERadioButton sortByColumn;  // 按列排序
    private ERadioButton sortByRow;     // 按行排序

    /**
     * Stays false until OK passes the separator check; getResult depends on it.
     */
    private boolean confirmed;
    /**
     * Read from index 4; when true both limit boxes are disabled, and OK also saves the custom
     * separator and case choice into the shared options of settings.
     */
    private boolean fixedMode;
    /**
     * Read from index 5: 0 selects sortByColumn, 1 selects sortByRow, and -1 disables the
     * direction group entirely.
     */
    private int sortMode;


    /**
     * The list is kept by reference with no copy, so the caller's own list is what changes.
     * Components must exist before loadValues touches them, and show comes last so the dialog
     * appears already filled.
     */
    public SortOptionsDialog(AppContext2 context, EDialog parent, boolean modal,
                             ArrayList sortParams) {
        super(parent, modal);
        this.setTitle("排序选项");

        this.resultList = sortParams;
        this.settings = context;

        initComponents();
        loadValues();
        this.show();
    }

    private void initComponents() {
        FontMetrics fm = this.getFontMetrics(UIConstants.FONT);

        // Each pair of labels shares one row in two columns, so the widest pair plus three margins
        // and two column gaps sets the needed width; panelWidth then takes the larger of this and
        // MIN_PANEL_WIDTH.
        int columnSpacing = Math.max(
                Math.max(fm.stringWidth("仅对列排序(R)") + fm.stringWidth("仅对行排序(W)"),
                        fm.stringWidth("制表符(T)") + fm.stringWidth("其他字符(O):")),
                fm.stringWidth("按列排序(B)") + fm.stringWidth("按行排序(L)"))
                + 3 * LayoutConstants.Spacing.MARGIN + 2 * LayoutConstants.Spacing.COLUMN_GAP;

        panelWidth = Math.max(LayoutConstants.ScreenMetrics.TableMetrics.MIN_PANEL_WIDTH, columnSpacing);

        ETitle separatorTitle = new ETitle("分隔符", panelWidth);
        separatorTitle.added(this.panel, 0, 0);

        int currentY = LayoutConstants.Spacing.ITEM_GAP;
        // Start of the second column; for example, panelWidth 300 and MARGIN 8 give 150 + 16 =
        // 166.
        int colOffset = panelWidth / 2 + 2 * LayoutConstants.Spacing.MARGIN;

        // 制表符选项
        tabRadio = new ERadioButton("制表符(T)", false, 'T');
        tabRadio.added(this.panel, LayoutConstants.Spacing.MARGIN, currentY);

        // 其他字符选项
        otherRadio = new ERadioButton("其他字符(O):", false, 'O');
        otherRadio.added(this.panel, colOffset, currentY);
        otherCharField = new ETextField("-", LayoutConstants.ScreenMetrics.TableMetrics.TEXT_WIDTH);
        // Places the field just past the "other" radio's label: colOffset, plus ROW_GAP, plus the
        // label's text width, plus MARGIN.
        otherCharField.added(this.panel, colOffset + LayoutConstants.Spacing.ROW_GAP +
                fm.stringWidth("其他字符(O):") + LayoutConstants.Spacing.MARGIN, currentY);
        // Only the first character of this field is ever read on OK.
        otherCharField.setLimit(1);

        currentY += LayoutConstants.Spacing.ITEM_GAP;

        // 逗号选项
        commaRadio = new ERadioButton("逗号(M)", false, 'M');
        commaRadio.added(this.panel, LayoutConstants.Spacing.MARGIN, currentY);

        // 分隔符按钮组
        separatorGroup = new EButtonGroup(new ERadioButton[]{
                tabRadio, otherRadio, commaRadio}, this, this);

        // 排序方向区域
        currentY += LayoutConstants.Spacing.GROUP_GAP + LayoutConstants.Spacing.ITEM_GAP;
        ETitle directionTitle = new ETitle("排序方向", panelWidth);
        directionTitle.added(this.panel, 0, currentY);

        currentY += LayoutConstants.Spacing.ITEM_GAP;

        sortByColumn = new ERadioButton("按列排序(B)", true, 'B');
        sortByColumn.added(this.panel, LayoutConstants.Spacing.MARGIN, currentY);

        sortByRow = new ERadioButton("按行排序(L)", false, 'L');
        sortByRow.added(this.panel, colOffset, currentY);

        sortByGroup = new EButtonGroup(new ERadioButton[]{
                sortByColumn, sortByRow}, this, this);

        // 排序选项区域
        currentY += LayoutConstants.Spacing.ITEM_GAP + LayoutConstants.Spacing.GROUP_GAP;
        ETitle sortOptionsTitle = new ETitle("排序选项", panelWidth);
        sortOptionsTitle.added(this.panel, 0, currentY);

        currentY += LayoutConstants.Spacing.ITEM_GAP;

        // 仅对列排序
        columnOnlyCheck = new ECheckBox("仅对列排序(R)", false, 'R', this, this);
        columnOnlyCheck.added(this.panel, LayoutConstants.Spacing.MARGIN, currentY);

        // 仅对行排序
        rowOnlyCheck = new ECheckBox("仅对行排序(W)", false, 'W', this, this);
        rowOnlyCheck.added(this.panel, colOffset, currentY);

        // 区分大小写
        currentY += LayoutConstants.Spacing.ITEM_GAP;
        caseCheck = new ECheckBox("区分大小写(C)", false, 'C', this, this);
        caseCheck.added(this.panel, LayoutConstants.Spacing.MARGIN, currentY);

        // 确定按钮
        currentY += LayoutConstants.Spacing.ITEM_GAP + LayoutConstants.Spacing.MARGIN;
        // OK sits two button widths and two margins in from the right edge, and Cancel sits one of
        // each in, so they line up side by side.
        ok = new EButton("确定", this.panel,
                panelWidth - LayoutConstants.Spacing.MARGIN * 2 - LayoutConstants.Spacing.BUTTON_SIZE * 2, currentY, this);
        ok.addActionListener(this);
        // Listening on the field's editor makes onActivated and onChanged fire, so focusing or
        // typing in the field selects the "other" radio.
        otherCharField.getEditor().addEventListener(this);
        cancel = new EButton("取消", this.panel,
                panelWidth - LayoutConstants.Spacing.MARGIN - LayoutConstants.Spacing.BUTTON_SIZE, currentY, this);

        // The height follows from the final row's Y; init gets savedSize plus the computed width
        // and height.
        panelHeight = currentY + LayoutConstants.Spacing.HALF_GAP + LayoutConstants.Spacing.ITEM_GAP;
        savedSize = init(savedSize, panelWidth, panelHeight);
    }

    private void loadValues() {
        // 获取排序模式
        fixedMode = (Boolean) resultList.get(4);
        sortMode = ((Integer) resultList.get(5)).intValue();

        // 初始化复选框状态
        caseCheck.setSelected(((Boolean) resultList.get(0)).booleanValue());

        // 根据排序方向设置仅对列/行排序选项
        if (!fixedMode) {
            // Mode 0 enables only the column-only box and restores index 2; mode 1 enables only
            // the row-only box and restores index 6; any other mode disables and clears both. In
            // fixed mode both are disabled, but their checked state is left unchanged.
            if (sortMode == 0) {
                columnOnlyCheck.setEnabled(true);
                columnOnlyCheck.setSelected(((Boolean) resultList.get(2)).booleanValue());
                rowOnlyCheck.setEnabled(false);
                rowOnlyCheck.setSelected(false);
            }
            else if (sortMode == 1) {
                rowOnlyCheck.setEnabled(true);
                rowOnlyCheck.setSelected(((Boolean) resultList.get(6)).booleanValue());
                columnOnlyCheck.setEnabled(false);
                columnOnlyCheck.setSelected(false);
            }
            else {
                columnOnlyCheck.setEnabled(false);
                columnOnlyCheck.setSelected(false);
                rowOnlyCheck.setEnabled(false);
                rowOnlyCheck.setSelected(false);
            }
        }
        else {
            columnOnlyCheck.setEnabled(false);
            rowOnlyCheck.setEnabled(false);
        }

        // 设置其他字符输入框
        char separatorChar = settings.getOptions().getSeparator();
        if (fixedMode)
            otherCharField.setText(separatorChar + "");

        // 设置分隔符选项
        int separatorIndex = -1;
        char currentSeparator = ((Character) resultList.get(3)).charValue();
        if (currentSeparator == ',')
            separatorIndex = 2;
        else if (currentSeparator == '\t') {
            if (!((Boolean) resultList.get(7)).booleanValue())
                separatorIndex = 0;
        } else {
            separatorIndex = 1;
            otherCharField.setText(currentSeparator + "");
        }
        separatorGroup.setSelectIndex(separatorIndex);
        // Calling selected directly moves focus to the control that matches the initial choice;
        // with -1 no branch runs.
        this.selected(separatorGroup, separatorIndex);

        // 设置排序方向
        if (sortMode == -1) {
            sortByGroup.setEnabled(false);
        } else {
            sortByGroup.setSelectIndex(sortMode);
        }
    }

    public void actionPerformed(ActionEvent event) {
        // Only the OK button is handled here. An empty custom separator returns without closing,
        // so confirmed stays false.
        if (event.getSource() == this.ok) {

            // 获取分隔符选择
            int separatorChoice = separatorGroup.getSelectIndex();
            // When no separator radio is chosen, indexes 3 and 7 keep their old values; otherwise
            // index 7 is reset to false.
            if (separatorChoice != -1) {
                if (separatorChoice == 2)
                    resultList.set(3, ',');
                else if (separatorChoice == 0)
                    resultList.set(3, '\t');
                else if (separatorChoice == 1) {
                    String customChar = otherCharField.getText();
                    if (customChar != null && customChar.length() != 0) {
                        char separatorChar = customChar.charAt(0);
                        if (fixedMode) {
                            // The custom char is copied into the shared options only in fixed
                            // mode; the list gets it in both modes.
                            settings.getOptions().setSeparator(separatorChar);
                        }
                        resultList.set(3, separatorChar);
                    } else {
                        // 显示错误消息并返回
                        MessageBox.showMessage(this, "e11040");
                        otherCharField.requestFocus();
                        return;
                    }
                }
                resultList.set(7, false);
            }

            // 获取大小写敏感性设置
            boolean caseSensitive = caseCheck.isSelected();
            resultList.set(0, caseSensitive);

            // 获取仅列排序设置
            boolean columnOnly = columnOnlyCheck.isEnabled() && columnOnlyCheck.isSelected();
            resultList.set(2, columnOnly);

            // 获取排序方向
            // 如果"按行排序"被启用，则保存该值；否则不保留这些设置
            if (sortByRow.isEnabled())
                resultList.set(5, sortByGroup.getSelectIndex());

            // 获取仅行排序设置
            boolean rowOnly = rowOnlyCheck.isEnabled() && rowOnlyCheck.isSelected();
            resultList.set(6, rowOnly);

            // 如果模式是固定的，保存大小写敏感性选项
            if (fixedMode) {
                // Passes the stored flags, position 0 and the case choice to ByteOps.setBit, then
                // writes the byte result back, in fixed mode only.
                byte sortFlags = (byte) ByteOps.setBit(settings.getOptions().getSortFlags(), 0, caseSensitive);
                settings.getOptions().setSortFlags(sortFlags);
            }

            // Confirmed only here, after the empty-separator check, so a cancel after that error
            // still gives no result.
            this.confirmed = true;
            this.close();
        }
    }

    /**
     * For the separator group this only moves focus. For the direction group outside fixed mode,
     * it enables the matching limit box unchecked and disables and clears the other, so an earlier
     * limit choice is not carried across a direction switch.
     */
    public void selected(EButtonGroup group, int index) {
        if (group == this.separatorGroup) {
            if (index == 0)
                tabRadio.requestFocus();
            else if (index == 1)
                otherCharField.requestFocus();
            else if (index == 2)
                commaRadio.requestFocus();
        } else if (group == this.sortByGroup) {
            if (!fixedMode) {
                if (index == 0) {
                    columnOnlyCheck.setEnabled(true);
                    columnOnlyCheck.setSelected(false);
                    rowOnlyCheck.setEnabled(false);
                    rowOnlyCheck.setSelected(false);
                } else if (index == 1) {
                    rowOnlyCheck.setEnabled(true);
                    rowOnlyCheck.setSelected(false);
                    columnOnlyCheck.setEnabled(false);
                    columnOnlyCheck.setSelected(false);
                }
            }
        }
    }

    public void onActivated(ComponentEvent event) {
        // Activating the field's editor selects the "other" radio, index 1; onChanged does the
        // same on each edit.
        if (event.getTarget() == otherCharField.getEditor())
            separatorGroup.setSelectIndex(1);
    }

    public void onDeactivated(ComponentEvent event) {
    }

    public void onChanged(ComponentEvent event) {
        if (event.getTarget() == otherCharField.getEditor()) {
            separatorGroup.setSelectIndex(1);
        }
    }

    public void onCancelled(ComponentEvent event) {
    }

    /**
     * Returns the same list object that was passed in, edited, after a successful OK; otherwise it
     * returns null.
     */
    public ArrayList getResult() {
        return confirmed ? this.resultList : null;
    }
}
