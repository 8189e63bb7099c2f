/*
 * Lets the user pick a field category and a field, shows that field's option controls and turns
 * them into a field-code string for the MainControl callback. The constructor reads the mode,
 * field id and existing code from args. buildLayout builds the fixed controls and selects a
 * starting field, and each fieldList selection sets fieldCode and rebuilds the option area through
 * refreshPanel and buildOptionPanel, which reuse lazily made widgets and record them in
 * components. In edit mode, run (queued with invokeLater) fills those widgets via
 * populateControls. OK calls confirm, which runs buildFieldCode, prepends mode, fieldCode and
 * resultCode to args, queries the callback and closes.
 */
package app.fields.dialog;

import app.core.main.control.MainControl;
import app.fields.code.util.FieldCodeUtil;
import emo.commonkit.DlgUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.ui.CommonMetrics;

/**
 * 域对话框
 *
 */
public class FieldDialog extends EDialog
        implements ActionListener, ListSelectionListener, Runnable, MouseListener {
    /**
     * 字符度量
     */
    FontMetrics metrics;

    /**
     * 对话框宽度
     */
    public static final int DIALOG_WIDTH = UIConstants.DPIAdjust(589);

    /**
     * 对话框高度
     */
    public static final int DIALOG_HEIGHT = UIConstants.DPIAdjust(380);

    /**
     * 普通列表高度
     */
    private int listHeight = UIConstants.DPIAdjust(95);

    /**
     * 书签、样式等名称列表高度
     */
    private int tallListHeight = UIConstants.DPIAdjust(160);

    /**
     * 日期格式列表等较高列表的高度
     */
    private int maxListHeight = UIConstants.DPIAdjust(225);

    /**
     * Static, so it outlives each dialog: the constructor passes it to init and stores init's
     * return value back into it, where the next instance picks it up.
     */
    public static int dialogResult;

    /**
     * 域代码
     */
    private int fieldCode = -1;

    /**
     * 对话框模式：插入 or 编辑
     */
    private int mode = -1;

    /**
     * 上次选择的域类别
     */
    private static int lastTypeIndex;

    /**
     * 命令传递参数序列
     */
    private List args;

    /**
     * 回调接口
     */
    private MainControl callback;

    /**
     * 域代码文本
     */
    private String fieldName;

    /**
     * Per-row values for optionList; buildFieldCode and valueChanged index it with the list's
     * selected row, so it must hold at least as many entries as the list shows. valueChanged loads
     * it from FieldData.optionValues, then buildOptionPanel may replace it with fetched names
     * (auto-text, bookmarks, styles) or, for field 90, the merged property list, in which case the
     * displayed array and this array are the same object.
     */
    private String[] options;

    /**
     * 当前选中的格式开关
     */
    private String selectedOption;

    /**
     * 域开关
     */
    private String[] switches;

    /**
     * Widgets placed by the latest buildOptionPanel call. removeOptionComponents walks only this
     * array, so a widget added to the panel for a field but left out of this array stays on screen
     * when another field is chosen.
     */
    private JComponent[] components;

    /**
     * 当前类别下各域的编号
     */
    private int[] fieldIds;

    /**
     * 域说明区域
     */
    private ETextArea descriptionArea;

    /**
     * Category selector. Its selected index is used directly as the row of FieldData.typeFieldIds,
     * so both name arrays it may show must stay aligned with that table.
     */
    private EComboBox typeCombo;

    /**
     * Field names of the current category; row i shows FieldData.fieldNames[fieldIds[i] - 50], and
     * valueChanged turns a selected row back into fieldIds[i].
     */
    private EList fieldList;

    /**
     * 选择域对象时是否更新 dialog
     */
    private boolean updating = true;

    /**
     * Backs fieldList. actionPerformed clears and refills it with updating set to false, so the
     * selection events those changes cause do not rebuild the option area for a half-filled list.
     */
    private DefaultListModel fieldListModel;

    /**
     * When selected, buildFieldCode appends the \* MERGEFORMAT switch to every code except field
     * 60's. It starts checked in insert mode and, in edit mode, checked only if the existing code
     * already carries that switch.
     */
    private ECheckBox keepFormatCheck;

    /**
     * propertyTitle, separator and optionsTitle form the normal two-column header; showTitles
     * swaps them all for altTitle, which is titleWidth wide and runs from leftX to the dialog's
     * right edge, for the button-only fields 59, 60, 81, 86 and 87.
     */
    private ETitle propertyTitle;

    private ETitle altTitle;

    /**
     * Vertical line between the property and options columns. buildLayout also makes a local
     * separator for the left column, which showTitles never hides.
     */
    private JSeparator separator;

    private ETitle optionsTitle;

    /**
     * Shared caption for the main option list. Each field rewrites its text and mnemonic; for the
     * button-only fields it carries a hint sentence instead of a list caption, and no mnemonic is
     * set there.
     */
    private ELabel switchLabel;

    private ELabel numberFormatLabel;

    /**
     * The one option list shared by every field. It is created on first use with this dialog as
     * selection and mouse listener, and later fields swap its data with setListData and move it
     * with setBounds. Its selected row drives selectedOption, the date sample text and the value
     * buildFieldCode picks.
     */
    private EList optionList;

    /**
     * Number-format picker for fields 56, 57, 58, 77, 93, 97, 98 and 99. Selecting a row copies
     * FieldData.numberFormats[row] into inputField, and buildFieldCode then writes that text after
     * the \# switch, so the user may also type a format freely.
     */
    private EList numberFormatList;

    /**
     * Caption for inputField; each field that uses the text field sets its own text, from date
     * format to new value or prompt text.
     */
    private ELabel promptLabel;

    /**
     * Single text field reused for date pictures, number formats, new values and prompts.
     * removeOptionComponents only hides it and never takes it off the panel, so each case that
     * needs it clears its text and makes it visible again.
     */
    private ETextField inputField;

    /**
     * Button shown by fields 59, 60, 81, 86 and 87. Pressing it closes the dialog and passes the
     * request to the callback with query code 31 instead of building a code here.
     */
    private EButton actionButton;

    private ELabel formatLabel;

    /**
     * Field 71's style selector. Row 0 adds nothing; a row above 0 makes buildFieldCode append
     * FieldData.optionValues[21] at that row, since 71 - 50 = 21.
     */
    private EComboBox styleCombo;

    private ELabel numberLabel;

    /**
     * Field 71's number format selector, started with no selection. buildFieldCode appends
     * FieldData.numberFormatItems[row] only for a row above 0, so both -1 and 0 leave the code
     * without a number format.
     */
    private EComboBox numberCombo;

    private ELabel formatComboLabel;

    /**
     * Format selector shared by fields 73 and 94. Row 0 adds nothing; a higher row appends
     * FieldData.optionValues at that row for the current field, and populateControls sets it from
     * the existing code's number index plus one.
     */
    private EComboBox formatCombo;

    /**
     * Notice centred in the options column for fields whose option area has no check boxes.
     */
    private ELabel emptyLabel;

    /**
     * optionCheck1 to optionCheck7 are check-box slots whose text and mnemonic each field
     * rewrites; a slot is created the first time a field needs that many boxes and is then reused
     * unchecked.
     */
    private ECheckBox optionCheck1;

    private ECheckBox optionCheck2;

    private ECheckBox optionCheck3;

    private ECheckBox optionCheck4;

    private ECheckBox optionCheck5;

    private ECheckBox optionCheck6;

    private ECheckBox optionCheck7;

    /**
     * checkBoxes[j] is the same object as optionCheck(j+1) once that box exists. buildFieldCode
     * reads checkBoxes[j] for each j below switches.length and appends switches[j] when it is
     * checked, so a field's switch list must follow the order of its boxes and be no longer than
     * the boxes already created. Example: field 70 with boxes 1 and 3 checked appends switches[0]
     * and switches[2].
     */
    private ECheckBox checkBoxes[] = new ECheckBox[7];

    /**
     * 分隔线高度
     */
    private int bottomSpace;

    /**
     * 属性区起始 Y 坐标
     */
    private int topY;

    /**
     * 属性区起始 X 坐标
     */
    private int leftX;

    /**
     * 选项区起始 X 坐标
     */
    private int rightX;

    /**
     * 普通列表宽度
     */
    private int listWidth;

    /**
     * 选项区宽度
     */
    private int rightWidth;

    /**
     * 备用标题宽度
     */
    private int titleWidth;

    /**
     * 构造出的域代码
     */
    private String resultCode;

    /**
     * 高级域选项标志，选择带按钮的域时清零
     */
    private boolean hiddenFlags[] = new boolean[5];

    /**
     * 书签名称列表
     */
    private String[] bookmarkNames;

    /**
     * 自动文集名称列表
     */
    private String[] autoTextNames;

    /**
     * 样式名称列表
     */
    private String[] styleNames;

    /**
     * 日期格式列表
     */
    private String[] dateFormats;

    /**
     * 首次切换域类别标志
     */
    private boolean firstRun = true;

    /**
     * 为 1 时在 run 中按已有域代码装入选项
     */
    private int deferredLoad;

    /**
     * args, when given, holds the mode at index 0 (0 insert, 1 edit); in edit mode index 1 is the
     * field id, index 2 the existing code and index 3 a Boolean used to load date formats. Null
     * args means insert mode. If index 0 is not an Integer, mode stays -1 and buildLayout takes
     * its non-insert path without a matching field.
     */
    public FieldDialog(Frame owner, boolean modal, List args, MainControl callback) {
        super(owner, modal);
        this.setTitle("域");

        this.args = args;
        this.callback = callback;
        if (this.args != null) {
            Object o = this.args.get(0);
            if (o != null && o instanceof Integer) {
                mode = ((Integer) o).intValue();
            }
            // 编辑时取出域编号和域代码
            if (mode == 1) {
                fieldCode = ((Integer) this.args.get(1)).intValue();
                fieldName = (String) this.args.get(2);
            }
        } else {
            mode = 0;
        }

        // buildLayout must run before init and show, because it creates every fixed control,
        // selects the starting field and queues run with invokeLater.
        buildLayout();
        dialogResult = init(dialogResult, DIALOG_WIDTH, DIALOG_HEIGHT);
        this.show();
    }

    /**
     * Opens the dialog with null args and callback, so the constructor takes its insert branch.
     */
    public static void main(String[] args) {
        UIConstants.initialize(-1);
        new FieldDialog(null, true, null, null);
    }

    /**
     * 创建对话框的组件
     */
    private void buildLayout() {
        // Builds three columns: the category combo, field list and description on the left, the
        // property area starting at leftX and the options area starting at rightX. The positions
        // and sizes it stores in fields (topY, leftX, rightX, listWidth, rightWidth, bottomSpace)
        // are what buildOptionPanel uses for every field. It ends by selecting the starting
        // category and field, which reaches actionPerformed and valueChanged and so builds the
        // first option area, then queues run.
        metrics = (EFontMetrics) FontUtility.getMetrics(UIConstants.FONT);

        cancel = new EButton("取消");
        // Cancel sits one toolbar button width from the right edge and OK a further button width
        // plus LINE_OFFSET to its left, both bottom-aligned by subtracting their preferred heights
        // from DIALOG_HEIGHT.
        cancel.added(panel, DIALOG_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE,
                DIALOG_HEIGHT - cancel.getPreferredSize().height, this);
        ok = new EButton("确定");
        ok.added(panel,
                DIALOG_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 -
                        CommonMetrics.LINE_OFFSET,
                DIALOG_HEIGHT - ok.getPreferredSize().height, this);
        // OK is handled in actionPerformed, which calls confirm.
        ok.addActionListener(this);
        int x = 0;
        int y = 0;
        int offset = UIConstants.DPIAdjust(4);
        int leftWidth = UIConstants.DPIAdjust(130);
        int middleWidth = UIConstants.DPIAdjust(170);

        new ETitle("请选择域", leftWidth).added(panel, x, y);

        JSeparator separator = new JSeparator(JSeparator.VERTICAL);
        separator.setForeground(UIConstants.C2019_BUTTON_NORMAL_BORDER);
        // bottomSpace is the dialog height minus three ITEM_SPACINGs, two small icons and a half
        // border. It is the left separator's height, and buildOptionPanel also uses it to centre
        // emptyLabel and to place field 71's combos near the bottom of the property area.
        bottomSpace = DIALOG_HEIGHT -
                (CommonMetrics.ITEM_SPACING * 3 + CommonMetrics.ICON_SIZE_SMALL * 2 + CommonMetrics.HALF_BORDER);
        EBeanUtilities.added(separator, panel, leftWidth + offset, CommonMetrics.ITEM_SPACING, offset, bottomSpace);

        int labelY = y + CommonMetrics.ITEM_SPACING;
        topY = labelY;

        ELabel label = new ELabel("类别(C):", 'c');
        label.added(panel, x, labelY);

        // getDocKind() == 1 selects the alternate category names; either array must have one entry
        // per row of FieldData.typeFieldIds.
        String[] items = (callback.getIMainControl().getDocKind() == 1) ?
                FieldData.typeNamesAlt : FieldData.typeNames;
        typeCombo = new EComboBox(items, leftWidth - offset);
        typeCombo.added(panel, x, labelY, label, -1, this);
        // Registered before any setSelectedIndex call below, so those calls reach actionPerformed
        // and refill fieldList.
        typeCombo.addActionListener(this);

        labelY += CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_C + CommonMetrics.HALF_BORDER;
        label = new ELabel("域名(F):", 'f');
        label.added(panel, x, labelY);

        fieldList = new EList(new Object[]{},
                leftWidth - offset,
                DIALOG_HEIGHT - (CommonMetrics.ITEM_SPACING * 6 + CommonMetrics.ICON_SIZE_SMALL * 2 +
                        CommonMetrics.HALF_BORDER * 2),
                true);

        fieldList.added(panel, x, labelY, label, -1, this);
        fieldListModel = new DefaultListModel();

        // Fills the list with category 0 until a type selection replaces it. FieldData arrays are
        // indexed from field id 50: id 55 reads fieldNames[5].
        fieldIds = FieldData.typeFieldIds[0];
        int fieldLen = fieldIds.length;
        for (int j = 0; j < fieldLen; j++) {
            fieldListModel.addElement(FieldData.fieldNames[fieldIds[j] - 50]);
        }
        fieldList.setModel(fieldListModel);

        // Added after the model is filled, so filling it here does not reach valueChanged.
        fieldList.addListSelectionListener(this);

        int areaY = DIALOG_HEIGHT - CommonMetrics.ICON_SIZE_SMALL -
                (CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER);
        // Two rows tall and spanning the left and middle columns just above the bottom edge;
        // valueChanged writes the chosen field's description here.
        descriptionArea = new ETextArea("", panel, x + CommonMetrics.LINE_OFFSET, areaY,
                leftWidth + middleWidth - CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING * 2);

        areaY -= CommonMetrics.ITEM_SPACING;
        label = new ELabel("说明".concat(":"));
        label.added(panel, x, areaY);

        // leftX starts after the left column plus two LINE_OFFSETs; the middle column is
        // middleWidth wide, and listWidth is that width minus LINE_OFFSET plus offset.
        x = leftWidth + CommonMetrics.LINE_OFFSET * 2;
        leftX = x;

        propertyTitle = new ETitle("域属性", middleWidth);
        propertyTitle.added(panel, x, 0);
        listWidth = middleWidth - CommonMetrics.LINE_OFFSET + offset;
        // 备用标题
        titleWidth = DIALOG_WIDTH - x;

        altTitle = new ETitle("域属性", titleWidth);
        altTitle.added(panel, x, 0);

        x += middleWidth;
        this.separator = new JSeparator(JSeparator.VERTICAL);
        this.separator.setForeground(UIConstants.C2019_BUTTON_NORMAL_BORDER);
        EBeanUtilities.added(this.separator, panel, x + offset, CommonMetrics.ITEM_SPACING, offset,
                DIALOG_HEIGHT - (CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.ITEM_SPACING +
                        CommonMetrics.HALF_BORDER));

        // rightX is the middle column's right edge plus LINE_OFFSET and offset; rightWidth, used
        // to centre emptyLabel, is the dialog width left after the left and middle columns, less
        // four LINE_OFFSETs.
        x += (CommonMetrics.LINE_OFFSET + offset);
        rightX = x;

        optionsTitle = new ETitle("域选项", DIALOG_WIDTH - middleWidth - leftWidth);
        optionsTitle.added(panel, x, 0);
        rightWidth = DIALOG_WIDTH - middleWidth - leftWidth - CommonMetrics.LINE_OFFSET * 4;

        // Only mode 1 reads the existing code; insert mode and mode -1 start with the box checked.
        boolean state = true;
        if (mode == 1) {
            state = FieldCodeUtil.hasSwitch(fieldName, "\\* MERGEFORMAT", true);
        }
        keepFormatCheck = new ECheckBox("更新时保留原格式(V)", state, 'v', this);
        keepFormatCheck.added(panel, x, DIALOG_HEIGHT - 2 * CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.HALF_BORDER);

        // Any mode other than 0, including -1, searches only category 0 for fieldCode. On a match
        // the category and row are selected, which builds that field's option area through
        // valueChanged, and deferredLoad makes run fill it from the existing code. With no match
        // the dialog falls back to category 0, row 0, and run only sets focus.
        if (mode != 0) {
            boolean find = false;
            int[] idx = FieldData.typeFieldIds[0];
            for (int j = 0, k = idx.length; j < k; j++) {
                if (fieldCode == idx[j]) {
                    typeCombo.setSelectedIndex(0);
                    fieldList.setSelectedIndex(j);
                    fieldList.ensureIndexIsVisible(j);
                    find = true;
                    break;
                }
            }

            if (find) {
                deferredLoad = 1;
                // 布局完成后再按已有域代码装入选项
                SwingUtilities.invokeLater(this);
                return;
            }

            typeCombo.setSelectedIndex(0);
            fieldList.setSelectedIndex(0);
        } else {
            // Insert mode restores the category chosen last time; lastTypeIndex is static, so it
            // survives between dialogs.
            typeCombo.setSelectedIndex(lastTypeIndex);
            fieldList.setSelectedIndex(0);
        }

        SwingUtilities.invokeLater(this);
    }

    /**
     * 在选项组件中选中已有域代码指定的选项
     */
    private void populateControls(int fieldCode) {
        // Runs from run only when deferredLoad is 1, after valueChanged has already built this
        // field's controls, so every widget touched in a case exists. Each case parses the
        // existing code in args.get(2) with FieldCodeUtil and sets the list rows, combos, text and
        // check boxes that buildFieldCode later reads back, so the two methods must agree case by
        // case.
        fieldName = (String) args.get(2);
        switch (fieldCode) {
            case 55:
                optionList.setSelectedValue(
                        FieldCodeUtil.getPrimaryArg(fieldName), true);
                break;
            case 56:
            case 57:
            case 58:
            case 77:
            case 97:
            case 98:
            case 99:
                optionList.setSelectedValue(FieldCodeUtil.getPrimaryArg(fieldName), true);
                // The number format row comes straight from getFormatIndex; selecting it also
                // copies that format into inputField through valueChanged.
                numberFormatList.setSelectedIndex(FieldCodeUtil.getFormatIndex(fieldName));
                break;
            case 64:
                // Field 64's row is found with getBookmarkIndex against the main control rather
                // than by matching a value in the list.
                int nameIdx = FieldCodeUtil.getBookmarkIndex(callback.getIMainControl(), fieldName);
                optionList.setSelectedIndex(nameIdx);
                break;
            case 70:
                optionList.setSelectedValue(FieldCodeUtil.getSwitchArg(fieldName, fieldCode), true);
                // checkBoxes[0] is the same object as optionCheck1, so the second call sets the
                // same box again from optionCheck1.getState() == 2; the same pairing repeats for
                // each box below.
                optionCheck1.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\f", true));
                checkBoxes[0].setSelected(optionCheck1.getState() == 2);

                optionCheck2.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\h", true));
                checkBoxes[1].setSelected(optionCheck2.getState() == 2);

                optionCheck3.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\p", true));
                checkBoxes[2].setSelected(optionCheck3.getState() == 2);
                break;
            case 71:
                optionList.setSelectedValue(FieldCodeUtil.getSwitchArg(fieldName, fieldCode), true);
                numberCombo.setSelectedIndex(FieldCodeUtil.getFormatIndex(fieldName));
                styleCombo.setSelectedItem(FieldCodeUtil.getPrimaryArg(fieldName));

                optionCheck1.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\h", true));
                checkBoxes[0].setSelected(optionCheck1.getState() == 2);

                optionCheck2.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\p", true));
                checkBoxes[1].setSelected(optionCheck2.getState() == 2);
                break;
            case 73:
                optionList.setSelectedValue(FieldCodeUtil.getSwitchArg(fieldName, fieldCode), true);
                // Adding one maps a number index of -1 to row 0, which buildFieldCode treats as no
                // format, and index n to row n + 1.
                formatCombo.setSelectedIndex(FieldCodeUtil.getNumberIndex(fieldName) + 1);

                optionCheck1.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\f", true));
                checkBoxes[0].setSelected(optionCheck1.getState() == 2);

                optionCheck2.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\h", true));
                checkBoxes[1].setSelected(optionCheck2.getState() == 2);

                optionCheck3.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\n", true));
                checkBoxes[2].setSelected(optionCheck3.getState() == 2);

                optionCheck4.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\p", true));
                checkBoxes[3].setSelected(optionCheck4.getState() == 2);

                optionCheck5.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\r", true));
                checkBoxes[4].setSelected(optionCheck5.getState() == 2);

                optionCheck6.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\t", true));
                checkBoxes[5].setSelected(optionCheck6.getState() == 2);

                optionCheck7.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\w", true));
                checkBoxes[6].setSelected(optionCheck7.getState() == 2);
                break;
            case 74:
                optionList.setSelectedValue(FieldCodeUtil.getStyleArg(fieldName), true);

                optionCheck1.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\l", true));
                checkBoxes[0].setSelected(optionCheck1.getState() == 2);

                optionCheck2.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\n", true));
                checkBoxes[1].setSelected(optionCheck2.getState() == 2);

                optionCheck3.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\p", true));
                checkBoxes[2].setSelected(optionCheck3.getState() == 2);

                optionCheck4.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\r", true));
                checkBoxes[3].setSelected(optionCheck4.getState() == 2);

                optionCheck5.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\t", true));
                checkBoxes[4].setSelected(optionCheck5.getState() == 2);

                optionCheck6.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\w", true));
                checkBoxes[5].setSelected(optionCheck6.getState() == 2);
                break;
            case 75:
            case 76:
            case 78:
            case 79:
            case 80:
                // Date fields first show the picture parsed from the code. A negative getDateIndex
                // clears the list selection, which valueChanged ignores, so the parsed text stays;
                // a row at or above 0 fires valueChanged, which replaces the text with that row's
                // sample.
                inputField.setVisible(true);
                inputField.setText(FieldCodeUtil.getTextArg(fieldName));
                int formatIdx = FieldCodeUtil.getDateIndex(callback.getIMainControl(), fieldName);
                if (formatIdx < 0) {
                    optionList.clearSelection();
                } else {
                    optionList.setSelectedIndex(formatIdx);
                    optionList.ensureIndexIsVisible(formatIdx);
                }

                // Among the date fields only 76 places optionCheck1.
                if (fieldCode == 76) {
                    optionCheck1.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\l", true));
                }
                break;
            case 88:
            case 89:
            case 95:
            case 100:
            case 102:
            case 109:
            case 110:
            case 111:
            case 117:
                inputField.setVisible(true);
                inputField.setText(FieldCodeUtil.getRawArg(fieldName));
                // For these fields row 0 of the format list stands for no option in valueChanged,
                // so the number index is shifted by one as for formatCombo.
                optionList.setSelectedIndex(FieldCodeUtil.getNumberIndex(fieldName) + 1);
                break;
            case 90:
                optionList.setSelectedValue(FieldCodeUtil.getSwitchArg(fieldName, 90), true);
                break;
            case 91:
                // Field 91's path box is set from hasPathSwitch rather than from a named switch.
                optionList.setSelectedIndex(FieldCodeUtil.getNumberIndex(fieldName) + 1);
                optionCheck1.setSelected(FieldCodeUtil.hasPathSwitch(fieldName));
                checkBoxes[0].setSelected(optionCheck1.getState() == 2);
                break;
            case 92:
                optionList.setSelectedIndex(FieldCodeUtil.getNumberIndex(fieldName) + 1);
                break;
            case 93:
                optionList.setSelectedValue(FieldCodeUtil.getPrimaryArg(fieldName), true);
                numberFormatList.setSelectedIndex(FieldCodeUtil.getFormatIndex(fieldName));

                optionCheck1.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\k", true));
                checkBoxes[0].setSelected(optionCheck1.getState() == 2);

                optionCheck2.setSelected(FieldCodeUtil.hasSwitch(fieldName, "\\m", true));
                checkBoxes[1].setSelected(optionCheck2.getState() == 2);
                break;
            case 94:
                optionList.setSelectedIndex(FieldCodeUtil.getInfoIndex(fieldName));

                inputField.setVisible(true);
                // The first four characters, the length of "Info", are cut from the code before
                // getRawArg reads the value.
                inputField.setText(FieldCodeUtil.getRawArg(fieldName.substring(
                        "Info".length())));

                formatCombo.setSelectedIndex(FieldCodeUtil.getNumberIndex(fieldName) + 1);
                break;
            case 96:
                optionList.setSelectedIndex(FieldCodeUtil.getNumberIndex(fieldName) + 1);
                break;
            case 124:
                // Fields 124 and 125 read opposite rows: 124 selects row 1 when the \& selecte
                // switch is present, while 125 selects row 0 when \& positive is present. Example:
                // a 125 code without that switch selects row 1.
                boolean newlinesuture = FieldCodeUtil.hasSwitch(fieldName, "\\& selecte", true);
                optionList.setSelectedIndex(newlinesuture ? 1 : 0);
                break;
            case 125:
                newlinesuture = FieldCodeUtil.hasSwitch(fieldName, "\\& positive", true);
                optionList.setSelectedIndex(newlinesuture ? 0 : 1);
                break;
            case 126:
                // Field 126 shifts the number index by one like the other format lists and then
                // shows the raw argument as the prompt text.
                int order = FieldCodeUtil.getNumberIndex(fieldName) + 1;
                optionList.setSelectedIndex(order);

                inputField.setVisible(true);
                inputField.setText(FieldCodeUtil.getRawArg(fieldName));
                break;
            default:
                break;
        }
    }

    /**
     * 构造选择的域中对应的域选项，并进行布局
     */
    private void buildOptionPanel(int fieldCode) {
        // Clears the previous field's widgets, then lays out the widgets for fieldCode. Widgets
        // are created on first use and reused later with new text, data and bounds; each list case
        // ends by selecting a default row, which reaches valueChanged, and by listing what it
        // placed in components for the next removal. Field ids without a case leave the option
        // area empty.
        removeOptionComponents();

        Font font = null;
        switch (fieldCode) {
            case 55:
            case 92:
            case 96:
                // showTitles(false) keeps the two-column header for every list-based field; only
                // the button-only fields call it with true.
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                switchLabel.added(panel, leftX, topY);

                if (optionList == null) {
                    // First use creates the list with this dialog as listener and places it under
                    // switchLabel; later uses keep the same list and only swap its data and
                    // bounds. Field 55 gets DPIAdjust(13) more height than the others in this
                    // group.
                    optionList = new EList(FieldData.optionLists[fieldCode - 50], listWidth,
                            (fieldCode == 55) ? listHeight + UIConstants.DPIAdjust(13) : listHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth,
                            (fieldCode == 55) ? listHeight + UIConstants.DPIAdjust(13) : listHeight);
                    optionList.setVisible(true);
                }
                if (fieldCode == 55) {
                    if (font != null) {
                        optionList.setFont(font);
                    }
                } else {
                    optionList.setFont(UIConstants.FONT);
                }

                options = FieldData.optionValues[fieldCode - 50];
                // The bounds are also applied to the list's grandparent container, placing the
                // visible area one ITEM_SPACING below topY at listWidth wide.
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth,
                        (fieldCode == 55) ? listHeight + 13 : listHeight);
                // Field 55 starts with no row selected; the others select row 0, which
                // valueChanged treats as no option for them.
                if (fieldCode != 55) {
                    optionList.setSelectedIndex(0);
                } else {
                    optionList.setSelectedIndex(-1);
                }
                optionList.ensureIndexIsVisible(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                // Centred in the options column: x = rightX + (rightWidth - label width) / 2, y =
                // topY + (bottomSpace - ITEM_SPACING) / 2. Example: with rightWidth 200 and a
                // label 120 wide, the label starts 40 past rightX.
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[3];
                components[0] = switchLabel;
                components[1] = optionList;
                components[2] = emptyLabel;
                break;
            case 56:
            case 57:
            case 58:
            case 77:
            case 97:
            case 98:
            case 99: {
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                switchLabel.added(panel, leftX, topY);

                if (optionList == null) {
                    optionList = new EList(FieldData.optionLists[fieldCode - 50], listWidth, listHeight + 13, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight +
                            UIConstants.DPIAdjust(13));
                    optionList.setVisible(true);
                }

                if (font != null) {
                    optionList.setFont(font);
                }
                options = FieldData.optionValues[fieldCode - 50];
                EBeanUtilities.setBounds(optionList.getParent().getParent(),
                        panel, leftX, topY +
                                CommonMetrics.ITEM_SPACING, listWidth, listHeight + UIConstants.DPIAdjust(13));
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                // textY is measured from the panel top without topY. The number-format caption
                // sits at textY, inputField one ITEM_SPACING lower and the list two ITEM_SPACINGs
                // lower, so the text field shows the chosen or typed format above the list.
                int textY = listHeight + CommonMetrics.ITEM_SPACING * 3;

                if (numberFormatLabel == null) {
                    numberFormatLabel = new ELabel("数字格式(U):", 'u');
                }

                if (inputField == null) {
                    inputField = new ETextField();
                }
                // Text is cleared on each visit so a format typed for an earlier field is not
                // written into this one's code.
                inputField.setEditable(true);
                inputField.setText("");
                inputField.added(panel, leftX, textY + CommonMetrics.ITEM_SPACING);
                inputField.setSize(listWidth, inputField.getPreferredSize().height);
                inputField.setVisible(true);

                if (numberFormatList == null) {
                    numberFormatList = new EList(FieldData.numberFormats, listWidth, maxListHeight, true);
                    numberFormatList.addListSelectionListener(this);
                    numberFormatList.addMouseListener(this);
                    numberFormatList.added(panel, leftX, textY, numberFormatLabel, -1, this);
                    EBeanUtilities.setBounds(numberFormatList.getParent().getParent(), panel, leftX,
                            textY + CommonMetrics.ITEM_SPACING * 2, listWidth, listHeight);
                    numberFormatList.setTitleLabel(numberFormatLabel);
                    numberFormatList.clearSelection();
                } else {
                    // An existing list loses its selection only if it had one, so no format is
                    // chosen when this field is entered; a new list is made maxListHeight tall and
                    // then bounded to listHeight.
                    if (numberFormatList.getSelectedIndex() > -1) {
                        numberFormatList.clearSelection();
                    }
                    numberFormatList.setVisible(true);
                }
                numberFormatList.ensureIndexIsVisible(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[5];
                components[0] = optionList;
                components[1] = switchLabel;
                components[2] = emptyLabel;
                components[3] = numberFormatList;
                components[4] = inputField;
                break;
            }
            // Field 59 shows only a hint and a button; pressing the button hands the field to the
            // callback instead of building a code.
            case 59:
                // showTitles(true) replaces the two-column header and middle separator with
                // altTitle for the button-only fields.
                showTitles(true);

                this.hiddenFlags[0] = this.hiddenFlags[1] = this.hiddenFlags[2] = this.hiddenFlags[3] = this.hiddenFlags[4] = false;
                if (switchLabel == null) {
                    switchLabel = new ELabel("单击下面的按钮可设置高级域选项");
                } else {
                    switchLabel.setText("单击下面的按钮可设置高级域选项");
                }
                switchLabel.added(panel, leftX, topY);

                if (actionButton == null) {
                    actionButton = new EButton("题注(P)...", 'p');
                    actionButton.addActionListener(this);
                } else {
                    actionButton.setText("题注(P)...");
                    actionButton.setMnemonic('p');
                }
                // The button is indented one ITEM_SPACING and made listWidth minus that spacing
                // wide, so its right edge lines up with the list area of other fields.
                actionButton.added(panel, leftX + CommonMetrics.ITEM_SPACING,
                        topY + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
                        listWidth - CommonMetrics.ITEM_SPACING, this);

                components = new JComponent[2];
                components[0] = switchLabel;
                components[1] = actionButton;
                break;
            case 60:
                showTitles(true);
                this.hiddenFlags[0] = this.hiddenFlags[1] = this.hiddenFlags[2] = this.hiddenFlags[3] = this.hiddenFlags[4] = false;
                if (switchLabel == null) {
                    switchLabel = new ELabel("单击下面的按钮可设置高级域选项");
                } else {
                    switchLabel.setText("单击下面的按钮可设置高级域选项");
                }
                switchLabel.added(panel, leftX, topY);

                if (actionButton == null) {
                    actionButton = new EButton("公式(L)...", 'l');
                    actionButton.addActionListener(this);
                } else {
                    actionButton.setText("公式(L)...");
                    actionButton.setMnemonic('l');
                }
                actionButton.added(panel, leftX + CommonMetrics.ITEM_SPACING,
                        topY + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
                        listWidth - CommonMetrics.ITEM_SPACING, this);

                components = new JComponent[2];
                components[0] = switchLabel;
                components[1] = actionButton;
                break;
            // Field 64 lists names fetched from the callback; with no check boxes, emptyLabel
            // fills the options column.
            case 64:
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("“自动文集”名称(N):", 'n');
                } else {
                    switchLabel.setText("“自动文集”名称(N):");
                    switchLabel.setMnemonic('n');
                }
                switchLabel.added(panel, leftX, topY);

                // The names are fetched once per dialog and reused each time field 64 is chosen
                // again.
                if (autoTextNames == null && callback != null) {
                    autoTextNames = (String[]) callback.query(null, 11, 33);
                }
                if (optionList == null) {
                    optionList = new EList(autoTextNames, listWidth, tallListHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(autoTextNames);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                optionList.needHorScroll();

                options = autoTextNames;
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[3];
                components[0] = optionList;
                components[1] = switchLabel;
                components[2] = emptyLabel;
                break;
            // Field 70: bookmark list plus three check boxes whose order matches field 70's
            // switches in buildFieldCode.
            case 70:
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("书签名称(N):", 'n');
                } else {
                    switchLabel.setText("书签名称(N):");
                    switchLabel.setMnemonic('n');
                }
                switchLabel.added(panel, leftX, topY);

                // Bookmark names are fetched once and shared by fields 70, 71 and 73, so whichever
                // of them is built first does the fetch and the append below with its own id.
                // Element 0 of the fetched array is overwritten with "(无)", the row buildFieldCode
                // treats as no bookmark.
                if (bookmarkNames == null) {
                    if (callback != null) {
                        bookmarkNames = (String[]) callback.query(null, 11, 30);
                    }
                    bookmarkNames[0] = "(无)";
                    // In edit mode the bookmark named in the existing code is appended when the
                    // list lacks it, so populateControls can select it. Example: names (无), A, B
                    // with existing C become (无), A, B, C; an existing A leaves the array
                    // unchanged.
                    String bk = args == null ? null : FieldCodeUtil.getSwitchArg((String) args.get(2), 70);
                    if (bk != null && bk.length() > 0) {
                        boolean find = false;
                        for (int j = 0; j < bookmarkNames.length; j++) {
                            if (bookmarkNames[j] != null) {
                                if (bookmarkNames[j].equals(bk)) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (!find) {
                            String[] temp = new String[bookmarkNames.length + 1];
                            System.arraycopy(bookmarkNames, 0, temp, 0, bookmarkNames.length);
                            temp[temp.length - 1] = bk;
                            bookmarkNames = temp;
                        }
                    }
                }
                options = bookmarkNames;
                if (optionList == null) {
                    optionList = new EList(bookmarkNames, listWidth, tallListHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(bookmarkNames);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                // An empty name array leaves the list without a selection instead of selecting a
                // row that does not exist.
                if (bookmarkNames.length > 0) {
                    optionList.setSelectedIndex(0);
                    optionList.ensureIndexIsVisible(0);
                } else {
                    optionList.clearSelection();
                }

                if (optionCheck1 == null) {
                    optionCheck1 = new ECheckBox("插入引用标记(R)", false, 'r', this);
                    checkBoxes[0] = optionCheck1;
                } else {
                    optionCheck1.setText("插入引用标记(R)");
                    optionCheck1.setMnemonic('r');
                    optionCheck1.setSelected(false);
                }
                // Check boxes stack downward in the options column: box n (from 0) sits at topY +
                // ITEM_SPACING - 2 + n × (box height + HALF_BORDER). Example: with a box height of
                // 20 and HALF_BORDER 2, the third box is 44 below the first.
                optionCheck1.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2);

                if (optionCheck2 == null) {
                    optionCheck2 = new ECheckBox("创建到脚注的超链接(H)", false, 'h', this);
                    checkBoxes[1] = optionCheck2;
                } else {
                    optionCheck2.setText("创建到脚注的超链接(H)");
                    optionCheck2.setMnemonic('h');
                    optionCheck2.setSelected(false);
                }
                optionCheck2.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height + CommonMetrics.HALF_BORDER);

                if (optionCheck3 == null) {
                    optionCheck3 = new ECheckBox("引用位置(P)", false, 'p', this);
                    checkBoxes[2] = optionCheck3;
                } else {
                    optionCheck3.setText("引用位置(P)");
                    optionCheck3.setMnemonic('p');
                    optionCheck3.setSelected(false);
                }
                optionCheck3.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height * 2 + CommonMetrics.HALF_BORDER * 2);

                components = new JComponent[5];
                components[0] = switchLabel;
                components[1] = optionList;
                components[2] = optionCheck1;
                components[3] = optionCheck2;
                components[4] = optionCheck3;
                break;
            // Field 71: bookmark list, two check boxes and two combos near the bottom of the
            // property area, one for number format and one for style.
            case 71:
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("书签名称(N):", 'n');
                } else {
                    switchLabel.setText("书签名称(N):");
                    switchLabel.setMnemonic('n');
                }
                switchLabel.added(panel, leftX, topY);

                if (bookmarkNames == null) {
                    if (callback != null) {
                        bookmarkNames = (String[]) callback.query(null, 11, 30);
                    }
                    bookmarkNames[0] = "(无)";
                    String bk = args == null ? null : FieldCodeUtil.getSwitchArg((String) args.get(2), 71);
                    if (bk != null && bk.length() > 0) {
                        boolean find = false;
                        for (int j = 0; j < bookmarkNames.length; j++) {
                            if (bookmarkNames[j] != null) {
                                if (bookmarkNames[j].equals(bk)) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (!find) {
                            String[] temp = new String[bookmarkNames.length + 1];
                            System.arraycopy(bookmarkNames, 0, temp, 0, bookmarkNames.length);
                            temp[temp.length - 1] = bk;
                            bookmarkNames = temp;
                        }
                    }
                }
                options = bookmarkNames;
                if (optionList == null) {
                    optionList = new EList(bookmarkNames, listWidth, tallListHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(bookmarkNames);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                if (bookmarkNames.length > 0) {
                    optionList.setSelectedIndex(0);
                    optionList.ensureIndexIsVisible(0);
                } else {
                    optionList.clearSelection();
                }

                if (numberLabel == null) {
                    numberLabel = new ELabel("数字格式(U):", 'u');
                }

                if (numberCombo == null) {
                    numberCombo = new EComboBox(FieldData.numberFormats, listWidth);
                }
                // The number combo sits four ITEM_SPACINGs plus a half border above topY +
                // bottomSpace, and the style combo two ITEM_SPACINGs above that same line.
                numberCombo.added(panel, leftX,
                        topY + bottomSpace - CommonMetrics.ITEM_SPACING * 4 - CommonMetrics.HALF_BORDER, numberLabel, -1,
                        this);
                numberCombo.setSelectedIndex(-1);

                if (formatLabel == null) {
                    formatLabel = new ELabel("格式(T):", 't');
                } else {
                    formatLabel.setText("格式(T):");
                    formatLabel.setMnemonic('t');
                }
                formatLabel.added(panel, leftX, topY + bottomSpace - CommonMetrics.ITEM_SPACING * 2);

                if (styleCombo == null) {
                    styleCombo = new EComboBox(FieldData.styleItems, listWidth);
                } else {
                    // The style model is replaced on each visit, so the combo always shows
                    // FieldData.styleItems and restarts at row 0.
                    styleCombo.removeAllItems();
                    styleCombo.setModel(new DefaultComboBoxModel(FieldData.styleItems));
                }
                styleCombo.added(panel, leftX, topY + bottomSpace - CommonMetrics.ITEM_SPACING * 2, formatLabel, -1,
                        this);
                styleCombo.setSelectedIndex(0);
                if (font != null) {
                    styleCombo.setFont(font);
                }

                if (optionCheck1 == null) {
                    optionCheck1 = new ECheckBox("到段落的超链接(H)", false, 'h', this);
                    checkBoxes[0] = optionCheck1;
                } else {
                    optionCheck1.setText("到段落的超链接(H)");
                    optionCheck1.setMnemonic('h');
                    optionCheck1.setSelected(false);
                }
                optionCheck1.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2);

                if (optionCheck2 == null) {
                    optionCheck2 = new ECheckBox("段落位置(P)", false, 'p', this);
                    checkBoxes[1] = optionCheck2;
                } else {
                    optionCheck2.setText("段落位置(P)");
                    optionCheck2.setMnemonic('p');
                    optionCheck2.setSelected(false);
                }
                optionCheck2.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height + CommonMetrics.HALF_BORDER);

                components = new JComponent[8];
                components[0] = switchLabel;
                components[1] = optionList;
                components[2] = formatLabel;
                components[3] = styleCombo;
                components[4] = optionCheck1;
                components[5] = optionCheck2;
                components[6] = numberLabel;
                components[7] = numberCombo;
                break;
            // Field 73: bookmark list, a format combo and seven check boxes.
            case 73:
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("书签名称(N):", 'n');
                } else {
                    switchLabel.setText("书签名称(N):");
                    switchLabel.setMnemonic('n');
                }
                switchLabel.added(panel, leftX, topY);

                if (bookmarkNames == null) {
                    if (callback != null) {
                        bookmarkNames = (String[]) callback.query(null, 11, 30);
                    }
                    bookmarkNames[0] = "(无)";
                    // Here the bookmark is read from the existing code as field 73's argument.
                    String bk = args == null ? null : FieldCodeUtil.getSwitchArg((String) args.get(2), 73);
                    if (bk != null && bk.length() > 0) {
                        boolean find = false;
                        for (int j = 0; j < bookmarkNames.length; j++) {
                            if (bookmarkNames[j] != null) {
                                if (bookmarkNames[j].equals(bk)) {
                                    find = true;
                                    break;
                                }
                            }
                        }
                        if (!find) {
                            String[] temp = new String[bookmarkNames.length + 1];
                            System.arraycopy(bookmarkNames, 0, temp, 0, bookmarkNames.length);
                            temp[temp.length - 1] = bk;
                            bookmarkNames = temp;
                        }
                    }
                }
                options = bookmarkNames;
                if (optionList == null) {
                    optionList = new EList(bookmarkNames, listWidth, tallListHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(bookmarkNames);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                if (bookmarkNames.length > 0) {
                    optionList.setSelectedIndex(0);
                    optionList.ensureIndexIsVisible(0);
                } else {
                    optionList.clearSelection();
                }

                if (formatComboLabel == null) {
                    formatComboLabel = new ELabel("格式(T):", 't');
                } else {
                    formatComboLabel.setText("格式(T):");
                    formatComboLabel.setMnemonic('t');
                }
                // formatCombo is reloaded from FieldData.formatItems on each visit to field 73 and
                // starts at row 0, which adds no format.
                if (formatCombo == null) {
                    formatCombo = new EComboBox(FieldData.formatItems, listWidth);
                } else {
                    formatCombo.removeAllItems();
                    formatCombo.setModel(new DefaultComboBoxModel(FieldData.formatItems));
                }
                formatCombo.added(panel, leftX, topY + bottomSpace - CommonMetrics.ITEM_SPACING * 2, formatComboLabel, -1,
                        this);
                formatCombo.setSelectedIndex(0);

                if (optionCheck1 == null) {
                    optionCheck1 = new ECheckBox("包括并递增引用编号(E)", false, 'e', this);
                    checkBoxes[0] = optionCheck1;
                } else {
                    optionCheck1.setText("包括并递增引用编号(E)");
                    optionCheck1.setMnemonic('e');
                    optionCheck1.setSelected(false);
                }
                // The seven boxes use the same stacking formula as field 70, reaching n = 6 for
                // optionCheck7.
                optionCheck1.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2);

                if (optionCheck2 == null) {
                    optionCheck2 = new ECheckBox("到段落的超链接(H)", false, 'h', this);
                    checkBoxes[1] = optionCheck2;
                } else {
                    optionCheck2.setText("到段落的超链接(H)");
                    optionCheck2.setMnemonic('h');
                    optionCheck2.setSelected(false);
                }
                optionCheck2.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height + CommonMetrics.HALF_BORDER);

                if (optionCheck3 == null) {
                    optionCheck3 = new ECheckBox("来自已标记段落的段落号(M)", false, 'm', this);
                    checkBoxes[2] = optionCheck3;
                } else {
                    optionCheck3.setText("来自已标记段落的段落号(M)");
                    optionCheck3.setMnemonic('m');
                    optionCheck3.setSelected(false);
                }
                optionCheck3.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height * 2 + CommonMetrics.HALF_BORDER * 2);

                if (optionCheck4 == null) {
                    optionCheck4 = new ECheckBox("段落相关位置(P)", false, 'p', this);
                    checkBoxes[3] = optionCheck4;
                } else {
                    optionCheck4.setText("段落相关位置(P)");
                    optionCheck4.setMnemonic('p');
                    optionCheck4.setSelected(false);
                }
                optionCheck4.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height * 3 + CommonMetrics.HALF_BORDER * 3);

                if (optionCheck5 == null) {
                    optionCheck5 = new ECheckBox("相关上下文中的段落号(X)", false, 'x', this);
                    checkBoxes[4] = optionCheck5;
                } else {
                    optionCheck5.setText("相关上下文中的段落号(X)");
                    optionCheck5.setMnemonic('x');
                    optionCheck5.setSelected(false);
                }
                optionCheck5.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height * 4 + CommonMetrics.HALF_BORDER * 4);

                if (optionCheck6 == null) {
                    optionCheck6 = new ECheckBox("取消所有没有分隔符号的字符(S)", false, 's', this);
                    checkBoxes[5] = optionCheck6;
                } else {
                    optionCheck6.setText("取消所有没有分隔符号的字符(S)");
                    optionCheck6.setMnemonic('s');
                    optionCheck6.setSelected(false);
                }
                optionCheck6.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height * 5 + CommonMetrics.HALF_BORDER * 5);

                if (optionCheck7 == null) {
                    optionCheck7 = new ECheckBox("全部上下文的段落号(G)", false, 'g', this);
                    checkBoxes[6] = optionCheck7;
                } else {
                    optionCheck7.setText("全部上下文的段落号(G)");
                    optionCheck7.setMnemonic('g');
                    optionCheck7.setSelected(false);
                }
                optionCheck7.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2 +
                        optionCheck1.getPreferredSize().height * 6 + CommonMetrics.HALF_BORDER * 6);

                // Eleven entries: the list with its caption, the format combo with its caption and
                // all seven check boxes, each taken off the panel by removeOptionComponents when
                // the field changes.
                components = new JComponent[11];
                components[0] = switchLabel;
                components[1] = optionList;
                components[2] = formatComboLabel;
                components[3] = formatCombo;
                components[4] = optionCheck1;
                components[5] = optionCheck2;
                components[6] = optionCheck3;
                components[7] = optionCheck4;
                components[8] = optionCheck5;
                components[9] = optionCheck6;
                components[10] = optionCheck7;
                break;
            // Field 74: style list and six check boxes.
            case 74:
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("样式名(N):", 'n');
                } else {
                    switchLabel.setText("样式名(N):");
                    switchLabel.setMnemonic('n');
                }
                switchLabel.added(panel, leftX, topY);

                // Style names are fetched once from the callback and reused; they serve both as
                // list data and as options.
                if (styleNames == null && callback != null) {
                    styleNames = (String[]) callback.query(null, 11, 32);
                }
                options = styleNames;
                if (optionList == null) {
                    optionList = new EList(styleNames, listWidth, tallListHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(styleNames);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                if (styleNames.length > 0) {
                    optionList.setSelectedIndex(0);
                    optionList.ensureIndexIsVisible(0);
                } else {
                    optionList.clearSelection();
                }

                if (optionCheck1 == null) {
                    optionCheck1 = new ECheckBox("从页面底端向顶端搜索(B)", false, 'b', this);
                    checkBoxes[0] = optionCheck1;
                } else {
                    optionCheck1.setText("从页面底端向顶端搜索(B)");
                    optionCheck1.setMnemonic('b');
                    optionCheck1.setSelected(false);
                }
                // Field 74 spaces its boxes by ITEM_SPACING instead of the box height: box n (from
                // 0) sits at topY + (n + 1) × ITEM_SPACING - 2 + n × HALF_BORDER.
                optionCheck1.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2);

                if (optionCheck2 == null) {
                    optionCheck2 = new ECheckBox("插入段落编号(G)", false, 'g', this);
                    checkBoxes[1] = optionCheck2;
                } else {
                    optionCheck2.setText("插入段落编号(G)");
                    optionCheck2.setMnemonic('g');
                    optionCheck2.setSelected(false);
                }
                optionCheck2.added(panel, rightX,
                        topY + 2 * CommonMetrics.ITEM_SPACING - 2 + CommonMetrics.HALF_BORDER);

                if (optionCheck3 == null) {
                    optionCheck3 = new ECheckBox("插入段落位置(P)", false, 'p', this);
                    checkBoxes[2] = optionCheck3;
                } else {
                    optionCheck3.setText("插入段落位置(P)");
                    optionCheck3.setMnemonic('p');
                    optionCheck3.setSelected(false);
                }
                optionCheck3.added(panel, rightX,
                        topY + 3 * CommonMetrics.ITEM_SPACING - 2 + 2 * CommonMetrics.HALF_BORDER);

                if (optionCheck4 == null) {
                    optionCheck4 = new ECheckBox("在相关上下文中插入段落号(X)", false, 'x', this);
                    checkBoxes[3] = optionCheck4;
                } else {
                    optionCheck4.setText("在相关上下文中插入段落号(X)");
                    optionCheck4.setMnemonic('x');
                    optionCheck4.setSelected(false);
                }
                optionCheck4.added(panel, rightX,
                        topY + 4 * CommonMetrics.ITEM_SPACING - 2 + 3 * CommonMetrics.HALF_BORDER);

                if (optionCheck5 == null) {
                    optionCheck5 = new ECheckBox("取消所有没有分隔符号的字符(D)", false, 'd', this);
                    checkBoxes[4] = optionCheck5;
                } else {
                    optionCheck5.setText("取消所有没有分隔符号的字符(D)");
                    optionCheck5.setMnemonic('d');
                    optionCheck5.setSelected(false);
                }
                optionCheck5.added(panel, rightX,
                        topY + 5 * CommonMetrics.ITEM_SPACING - 2 + 4 * CommonMetrics.HALF_BORDER);

                if (optionCheck6 == null) {
                    optionCheck6 = new ECheckBox("在全部上下文中插入段落号(S)", false, 's', this);
                    checkBoxes[5] = optionCheck6;
                } else {
                    optionCheck6.setText("在全部上下文中插入段落号(S)");
                    optionCheck6.setMnemonic('s');
                    optionCheck6.setSelected(false);
                }
                optionCheck6.added(panel, rightX,
                        topY + 6 * CommonMetrics.ITEM_SPACING - 2 + 5 * CommonMetrics.HALF_BORDER);

                components = new JComponent[8];
                components[0] = switchLabel;
                components[1] = optionList;
                components[2] = optionCheck1;
                components[3] = optionCheck2;
                components[4] = optionCheck3;
                components[5] = optionCheck4;
                components[6] = optionCheck5;
                components[7] = optionCheck6;
                break;
            // Date fields: a picture text field over a list of formats; choosing a row copies its
            // sample into the text field, and only that text reaches the code.
            case 75:
            case 76:
            case 78:
            case 79:
            case 80: {
                showTitles(false);
                if (promptLabel == null) {
                    promptLabel = new ELabel("日期格式(D):", 'D');
                } else {
                    promptLabel.setText("日期格式(D):");
                    promptLabel.setMnemonic('D');
                }

                if (inputField == null) {
                    inputField = new ETextField();
                }
                inputField.added(panel, leftX, topY, promptLabel, -1, this);
                inputField.setSize(listWidth, inputField.getPreferredSize().height);
                inputField.setVisible(true);
                inputField.setEditable(true);
                inputField.setText("");

                // The format list goes under the text field: textY = topY + ITEM_SPACING + the
                // field's preferred height + HALF_BORDER.
                int textY = topY + CommonMetrics.ITEM_SPACING +
                        inputField.getPreferredSize().height + CommonMetrics.HALF_BORDER;

                // Date formats are loaded once. Edit mode asks FieldCodeUtil with the existing
                // code and the Boolean at args index 3; otherwise the callback is asked. The list
                // rows must line up with getDateSamples, because a selection copies the sample at
                // the same row into inputField.
                if (dateFormats == null) {
                    if (mode == 1) {
                        dateFormats = FieldCodeUtil.getDateFormats(
                                callback.getIMainControl(),
                                (String) args.get(2),
                                (Boolean) args.get(3));
                    } else if (callback != null) {
                        dateFormats = (String[]) callback.query(null, 11, 34);
                    }
                }
                boolean newField = false;
                if (optionList == null) {
                    optionList = new EList(dateFormats, listWidth, maxListHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.added(panel, leftX, textY, null, -1, this);
                    newField = true;
                } else {
                    optionList.setListData(dateFormats);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                optionList.needHorScroll();

                // options is loaded from FieldData even here, although valueChanged does not set
                // selectedOption for date fields; buildFieldCode reads only inputField for them.
                options = FieldData.optionValues[fieldCode - 50];
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        textY, listWidth, maxListHeight);
                optionList.setSelectedIndex(0);

                // 新建列表时不会触发选择事件，需手动填入示例
                if (newField) {
                    String[] dateSamples = FieldCodeUtil.getDateSamples(
                            callback.getIMainControl());
                    inputField.setText(dateSamples[optionList.getSelectedIndex()]);
                }
                optionList.ensureIndexIsVisible(0);

                // Field 76 places a check box in place of emptyLabel and leaves the case early.
                if (fieldCode == 76) {
                    if (optionCheck1 == null) {
                        optionCheck1 = new ECheckBox("从“插入”菜单插入最后使用的格式日期(L)", false, 'l', this);
                        checkBoxes[0] = optionCheck1;
                    } else {
                        optionCheck1.setText("从“插入”菜单插入最后使用的格式日期(L)");
                        optionCheck1.setMnemonic('l');
                        optionCheck1.setSelected(false);
                    }
                    optionCheck1.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2);

                    components = new JComponent[4];
                    components[0] = optionList;
                    components[1] = inputField;
                    components[2] = promptLabel;
                    components[3] = optionCheck1;
                    break;
                }
                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);
                components = new JComponent[4];
                components[0] = optionList;
                components[1] = inputField;
                components[2] = promptLabel;
                components[3] = emptyLabel;
                break;
            }
            case 81:
                showTitles(true);
                this.hiddenFlags[0] = this.hiddenFlags[1] = this.hiddenFlags[2] = this.hiddenFlags[3] = this.hiddenFlags[4] = false;
                if (switchLabel == null) {
                    switchLabel = new ELabel("单击下面的按钮可设置高级域选项");
                } else {
                    switchLabel.setText("单击下面的按钮可设置高级域选项");
                }
                switchLabel.added(panel, leftX, topY);

                if (actionButton == null) {
                    actionButton = new EButton("索引(X)...", 'x');
                    actionButton.addActionListener(this);
                } else {
                    actionButton.setText("索引(X)...");
                    actionButton.setMnemonic('x');
                }
                actionButton.added(panel, leftX + CommonMetrics.ITEM_SPACING,
                        topY + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
                        listWidth - CommonMetrics.ITEM_SPACING, this);

                components = new JComponent[2];
                components[0] = switchLabel;
                components[1] = actionButton;
                break;
            case 86:
                showTitles(true);
                this.hiddenFlags[0] = this.hiddenFlags[1] = this.hiddenFlags[2] = this.hiddenFlags[3] = this.hiddenFlags[4] = false;
                if (switchLabel == null) {
                    switchLabel = new ELabel("单击下面的按钮可设置高级域选项");
                } else {
                    switchLabel.setText("单击下面的按钮可设置高级域选项");
                }
                switchLabel.added(panel, leftX, topY);

                if (actionButton == null) {
                    actionButton = new EButton("目录(T)...", 't');
                    actionButton.addActionListener(this);
                } else {
                    actionButton.setText("目录(T)...");
                    actionButton.setMnemonic('t');
                }
                actionButton.added(panel, leftX + CommonMetrics.ITEM_SPACING,
                        topY + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
                        listWidth - CommonMetrics.ITEM_SPACING, this);

                components = new JComponent[2];
                components[0] = switchLabel;
                components[1] = actionButton;
                break;
            case 87: {
                showTitles(true);
                this.hiddenFlags[0] = this.hiddenFlags[1] = this.hiddenFlags[2] = this.hiddenFlags[3] = this.hiddenFlags[4] = false;
                if (switchLabel == null) {
                    switchLabel = new ELabel("单击下面的按钮可设置高级域选项");
                } else {
                    switchLabel.setText("单击下面的按钮可设置高级域选项");
                }
                switchLabel.added(panel, leftX, topY);

                // 按钮至少要容下整段文字
                int buttonWidth = Math.max(listWidth - CommonMetrics.ITEM_SPACING,
                        2 * CommonMetrics.LINE_OFFSET + metrics.stringWidth("标记索引项(M)..."));
                // buttonWidth above is max(listWidth - ITEM_SPACING, caption width + 2 ×
                // LINE_OFFSET). Example: listWidth 180, ITEM_SPACING 20, LINE_OFFSET 8 and a
                // caption 140 wide give max(160, 156) = 160.
                if (actionButton == null) {
                    actionButton = new EButton("标记索引项(M)...", 'm');
                    actionButton.addActionListener(this);
                } else {
                    actionButton.setText("标记索引项(M)...");
                    actionButton.setMnemonic('m');
                }
                actionButton.added(panel, leftX + CommonMetrics.ITEM_SPACING,
                        topY + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
                        buttonWidth, this);

                components = new JComponent[2];
                components[0] = switchLabel;
                components[1] = actionButton;
                break;
            }
            // Fields with a value text field at the top and a format list below it.
            case 88:
            case 89:
            case 95:
            case 100:
            case 102:
            case 109:
            case 110:
            case 111: {
                showTitles(false);
                // The caption depends on the field id; 88 and 111 take the generic caption. Every
                // caption gets ':' as its mnemonic.
                if (fieldCode == 100) {
                    if (promptLabel == null) {
                        promptLabel = new ELabel("新主题:");
                    } else {
                        promptLabel.setText("新主题:");
                    }
                } else if (fieldCode == 95) {
                    if (promptLabel == null) {
                        promptLabel = new ELabel("新关键词:");
                    } else {
                        promptLabel.setText("新关键词:");
                    }
                } else if (fieldCode == 109) {
                    if (promptLabel == null) {
                        promptLabel = new ELabel("新地址:");
                    } else {
                        promptLabel.setText("新地址:");
                    }
                } else if (fieldCode == 110) {
                    if (promptLabel == null) {
                        promptLabel = new ELabel("新缩写:");
                    } else {
                        promptLabel.setText("新缩写:");
                    }
                } else if (fieldCode == 89) {
                    if (promptLabel == null) {
                        promptLabel = new ELabel("新批注:");
                    } else {
                        promptLabel.setText("新批注:");
                    }
                } else if (fieldCode == 102) {
                    if (promptLabel == null) {
                        promptLabel = new ELabel("新标题:");
                    } else {
                        promptLabel.setText("新标题:");
                    }
                } else {
                    if (promptLabel == null) {
                        promptLabel = new ELabel("新名称:");
                    } else {
                        promptLabel.setText("新名称:");
                    }
                }
                promptLabel.setMnemonic(':');

                if (inputField == null) {
                    inputField = new ETextField();
                }
                inputField.setEditable(true);
                inputField.setText("");
                inputField.added(panel, leftX, topY, promptLabel, -1, this);
                inputField.setSize(listWidth, inputField.getPreferredSize().height);
                inputField.setVisible(true);

                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                // The format list goes under the text field at topY + ITEM_SPACING + the field's
                // preferred height + HALF_BORDER.
                int textY = topY + CommonMetrics.ITEM_SPACING +
                        inputField.getPreferredSize().height + CommonMetrics.HALF_BORDER;
                switchLabel.added(panel, leftX, textY);

                if (optionList == null) {
                    optionList = new EList(FieldData.optionLists[fieldCode - 50], listWidth, listHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, textY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, textY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                options = FieldData.optionValues[fieldCode - 50];
                EBeanUtilities.setBounds(optionList.getParent().getParent(),
                        panel, leftX, textY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[5];
                components[0] = promptLabel;
                components[1] = inputField;
                components[2] = switchLabel;
                components[3] = optionList;
                components[4] = emptyLabel;
                break;
            }
            // Field 90: a single list of property names with no check boxes.
            case 90: {
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("属性(P):", 'p');
                } else {
                    switchLabel.setText("属性(P):");
                    switchLabel.setMnemonic('p');
                }
                switchLabel.added(panel, leftX, topY);

                // The displayed list and options are the same array here, built from
                // FieldData.optionLists and, if the document has custom properties, extended with
                // their names and sorted. Example: three built-in names plus two custom ones give
                // a sorted array of five, and buildFieldCode quotes options[row].
                options = FieldData.optionLists[fieldCode - 50];
                // 追加文档的自定义属性
                String[] customNames = callback.getIMainControl().getDocument().getDocInfo().getCustomPropertyNames();
                if (customNames != null && customNames.length > 0) {
                    String[] merged = new String[options.length + customNames.length];
                    System.arraycopy(options, 0, merged, 0, options.length);
                    System.arraycopy(customNames, 0, merged, options.length, customNames.length);
                    options = merged;
                    DlgUtility.sort(options, false);
                }
                if (optionList == null) {
                    optionList = new EList(options, listWidth, tallListHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(options);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, tallListHeight);
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[3];
                components[0] = optionList;
                components[1] = switchLabel;
                components[2] = emptyLabel;
                break;
            }
            // Fields 91 and 101: a format list plus one check box.
            case 91:
            case 101:
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                switchLabel.added(panel, leftX, topY);

                if (optionList == null) {
                    optionList = new EList(FieldData.optionLists[fieldCode - 50], listWidth, listHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                options = FieldData.optionValues[fieldCode - 50];
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                if (optionCheck1 == null) {
                    optionCheck1 = new ECheckBox("添加路径到文件名(P)", false, 'p', this);
                    checkBoxes[0] = optionCheck1;
                } else {
                    optionCheck1.setText("添加路径到文件名(P)");
                    optionCheck1.setMnemonic('p');
                    optionCheck1.setSelected(false);
                }
                // The single box maps to switches[0] in buildFieldCode.
                optionCheck1.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2);

                components = new JComponent[3];
                components[0] = switchLabel;
                components[1] = optionList;
                components[2] = optionCheck1;
                break;
            // Field 93: the field 56 layout plus two check boxes in the options column.
            case 93: {
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                switchLabel.added(panel, leftX, topY);

                if (optionList == null) {
                    optionList = new EList(FieldData.optionLists[fieldCode - 50], listWidth, listHeight + 13, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight + 13);
                    optionList.setVisible(true);
                }
                if (font != null) {
                    optionList.setFont(font);
                }

                options = FieldData.optionValues[fieldCode - 50];
                EBeanUtilities.setBounds(optionList.getParent().getParent(),
                        panel, leftX, topY +
                                CommonMetrics.ITEM_SPACING, listWidth, listHeight + UIConstants.DPIAdjust(13));
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                int textY = listHeight + CommonMetrics.ITEM_SPACING * 3;
                if (numberFormatLabel == null) {
                    numberFormatLabel = new ELabel("数字格式(U):", 'u');
                }
                if (inputField == null) {
                    inputField = new ETextField();
                }
                inputField.setEditable(true);
                inputField.setText("");
                inputField.added(panel, leftX, textY + CommonMetrics.ITEM_SPACING);
                inputField.setSize(listWidth, inputField.getPreferredSize().height);
                inputField.setVisible(true);

                if (numberFormatList == null) {
                    numberFormatList = new EList(FieldData.numberFormats, listWidth, maxListHeight, true);
                    numberFormatList.addListSelectionListener(this);
                    numberFormatList.addMouseListener(this);
                    numberFormatList.added(panel, leftX, textY, numberFormatLabel, -1, this);
                    EBeanUtilities.setBounds(numberFormatList.getParent().getParent(), panel, leftX,
                            textY + CommonMetrics.ITEM_SPACING * 2, listWidth, listHeight);
                    numberFormatList.setTitleLabel(numberFormatLabel);
                    numberFormatList.clearSelection();
                } else {
                    if (numberFormatList.getSelectedIndex() > -1) {
                        numberFormatList.clearSelection();
                    }
                    numberFormatList.setVisible(true);
                }
                numberFormatList.ensureIndexIsVisible(0);

                if (optionCheck1 == null) {
                    optionCheck1 = new ECheckBox("以 KB 表示的文件大小(K)", false, 'k', this);
                    checkBoxes[0] = optionCheck1;
                } else {
                    optionCheck1.setText("以 KB 表示的文件大小(K)");
                    optionCheck1.setMnemonic('k');
                    optionCheck1.setSelected(false);
                }
                optionCheck1.added(panel, rightX, topY + CommonMetrics.ITEM_SPACING - 2);

                if (optionCheck2 == null) {
                    optionCheck2 = new ECheckBox("以 MB 表示的文件大小(M)", false, 'm', this);
                    checkBoxes[1] = optionCheck2;
                } else {
                    optionCheck2.setText("以 MB 表示的文件大小(M)");
                    optionCheck2.setMnemonic('m');
                    optionCheck2.setSelected(false);
                }
                // The second box is placed from the first box's actual y plus ROW_SPACING_B and
                // two half borders, not from the box height as in other fields.
                optionCheck2.added(panel, rightX, optionCheck1.getY() +
                        CommonMetrics.ROW_SPACING_B + 2 * CommonMetrics.HALF_BORDER);

                components = new JComponent[5];
                components[0] = optionList;
                components[1] = inputField;
                components[2] = numberFormatList;
                components[3] = optionCheck1;
                components[4] = optionCheck2;
                break;
            }
            // Field 94: value text field at the top, category list in the middle and format combo
            // below.
            case 94: {
                showTitles(false);

                if (promptLabel == null) {
                    promptLabel = new ELabel("新值:", ':');
                } else {
                    promptLabel.setText("新值:");
                    promptLabel.setMnemonic(':');
                }
                promptLabel.added(panel, leftX, topY);

                if (inputField == null) {
                    inputField = new ETextField();
                }
                inputField.setEditable(true);
                inputField.setText("");
                inputField.added(panel, leftX, topY, promptLabel, -1, this);
                inputField.setSize(listWidth, inputField.getPreferredSize().height);
                inputField.setVisible(true);

                if (switchLabel == null) {
                    switchLabel = new ELabel("信息分类(N):", 'n');
                } else {
                    switchLabel.setText("信息分类(N):");
                    switchLabel.setMnemonic('n');
                }
                int textY = topY + CommonMetrics.ITEM_SPACING +
                        inputField.getPreferredSize().height + CommonMetrics.HALF_BORDER;
                switchLabel.added(panel, leftX, textY);

                // The list shows FieldData.optionLists and uses the same array as options, so
                // buildFieldCode writes the displayed name. Its height is maxListHeight less three
                // ITEM_SPACINGs and a half border, leaving room for the format combo placed at
                // topY + maxListHeight + HALF_BORDER.
                options = FieldData.optionLists[fieldCode - 50];
                if (optionList == null) {
                    optionList = new EList(options, listWidth,
                            maxListHeight - 3 * CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, textY, switchLabel, -1, this);
                } else {
                    optionList.setListData(options);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, textY + CommonMetrics.ITEM_SPACING, listWidth,
                            maxListHeight - 3 * CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER);

                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }

                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        textY + CommonMetrics.ITEM_SPACING, listWidth,
                        maxListHeight - 3 * CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER);
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                if (formatComboLabel == null) {
                    formatComboLabel = new ELabel("格式(T):", 't');
                }
                // Created with FieldData.formatItems on first use and set back to row 0 on each
                // visit.
                if (formatCombo == null) {
                    formatCombo = new EComboBox(FieldData.formatItems, listWidth);
                }
                formatCombo.added(panel, leftX, topY + maxListHeight + CommonMetrics.HALF_BORDER, formatComboLabel, -1, this);
                formatCombo.setSelectedIndex(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[7];
                components[0] = switchLabel;
                components[1] = optionList;
                components[2] = promptLabel;
                components[3] = inputField;
                components[4] = formatComboLabel;
                components[5] = formatCombo;
                components[6] = emptyLabel;
                break;
            }
            // Field 117: the same layout as the value group above with its own caption.
            case 117: {
                showTitles(false);

                if (promptLabel == null) {
                    promptLabel = new ELabel("域名(N):", 'n');
                } else {
                    promptLabel.setText("域名(N):");
                    promptLabel.setMnemonic('n');
                }
                if (inputField == null) {
                    inputField = new ETextField();
                }
                inputField.setEditable(true);
                inputField.added(panel, leftX, topY, promptLabel, -1, this);
                inputField.setSize(listWidth, inputField.getPreferredSize().height);
                inputField.setVisible(true);
                inputField.setText("");

                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                int textY = topY + CommonMetrics.ITEM_SPACING +
                        inputField.getPreferredSize().height + CommonMetrics.HALF_BORDER;
                switchLabel.added(panel, leftX, textY);

                if (optionList == null) {
                    optionList = new EList(FieldData.optionLists[fieldCode - 50], listWidth, listHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, textY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, textY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }
                options = FieldData.optionValues[fieldCode - 50];

                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        textY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[5];
                components[0] = promptLabel;
                components[1] = inputField;
                components[2] = switchLabel;
                components[3] = optionList;
                components[4] = emptyLabel;
                break;
            }
            // Fields 124 and 125: a format list only, where row 0 is a real option.
            case 124:
            case 125:
                showTitles(false);
                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                switchLabel.added(panel, leftX, topY);

                if (optionList == null) {
                    optionList = new EList(FieldData.optionLists[fieldCode - 50],
                            listWidth, listHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }

                options = FieldData.optionValues[fieldCode - 50];
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);

                optionList.setSelectedIndex(0);
                // Row 0 counts as an option for 124 and 125, so selectedOption is taken from it
                // directly as well as through valueChanged, whose switch leaves these two fields
                // out of the row-0 reset.
                selectedOption = options[optionList.getSelectedIndex()];
                optionList.ensureIndexIsVisible(0);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[3];
                components[0] = optionList;
                components[1] = switchLabel;
                components[2] = emptyLabel;
                break;
            // Field 126: format list at the top and a prompt text field below it.
            case 126:
                showTitles(false);

                if (switchLabel == null) {
                    switchLabel = new ELabel("格式(T):", 't');
                } else {
                    switchLabel.setText("格式(T):");
                    switchLabel.setMnemonic('t');
                }
                switchLabel.added(panel, leftX, topY);

                if (optionList == null) {
                    optionList = new EList(FieldData.optionLists[fieldCode - 50], listWidth, listHeight, true);
                    optionList.addListSelectionListener(this);
                    optionList.addMouseListener(this);
                    optionList.setTitleLabel(switchLabel);
                    optionList.added(panel, leftX, topY, switchLabel, -1, this);
                } else {
                    optionList.setListData(FieldData.optionLists[fieldCode - 50]);
                    optionList.setTitleLabel(switchLabel);
                    optionList.setBounds(leftX, topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                    optionList.setVisible(true);
                    optionList.setFont(UIConstants.FONT);
                }

                options = FieldData.optionValues[fieldCode - 50];
                EBeanUtilities.setBounds(optionList.getParent().getParent(), panel, leftX,
                        topY + CommonMetrics.ITEM_SPACING, listWidth, listHeight);
                optionList.setSelectedIndex(0);
                optionList.ensureIndexIsVisible(0);

                if (promptLabel == null) {
                    promptLabel = new ELabel("提示信息(I):", 'i');
                } else {
                    promptLabel.setText("提示信息(I):");
                    promptLabel.setMnemonic('i');
                }
                if (inputField == null) {
                    inputField = new ETextField();
                }
                inputField.setEditable(true);
                inputField.setText("");
                // The prompt caption and text field go one listHeight plus ITEM_SPACING below
                // topY, under the format list.
                promptLabel.added(panel, leftX, topY + listHeight + CommonMetrics.ITEM_SPACING);
                inputField.added(panel, leftX, topY + listHeight + CommonMetrics.ITEM_SPACING, promptLabel, -1, this);
                inputField.setSize(listWidth, inputField.getPreferredSize().height);
                inputField.setVisible(true);

                if (emptyLabel == null) {
                    emptyLabel = new ELabel("此域没有合适的域选项");
                }
                emptyLabel.added(panel, rightX + (rightWidth - emptyLabel.getPreferredSize().width) / 2,
                        topY + (bottomSpace - CommonMetrics.ITEM_SPACING) / 2);

                components = new JComponent[5];
                components[0] = optionList;
                components[1] = switchLabel;
                components[2] = emptyLabel;
                components[3] = promptLabel;
                components[4] = inputField;
                break;
            default:
                break;
        }

        repaint();
    }

    /**
     * 根据对话框布局需要显示不同标题
     *
     * @param visible 是否显示备用标题
     */
    private void showTitles(boolean visible) {
        // true shows only altTitle; false shows the header, separator and options title and hides
        // altTitle.
        propertyTitle.setVisible(!visible);
        separator.setVisible(!visible);
        optionsTitle.setVisible(!visible);
        altTitle.setVisible(visible);
    }

    /**
     * 从对话框面板中移除域选项 components
     */
    private void removeOptionComponents() {
        // Nothing to remove before the first field has been built.
        if (components == null) {
            return;
        }
        int len = components.length;
        for (int j = 0; j < len; j++) {
            // Lists are hidden as well as removed; inputField is the only widget kept on the
            // panel, only hidden. Removed widgets go to addRemovedComponent and stay referenced by
            // their fields, so a later buildOptionPanel can add them back. Example: field 70's
            // five entries take its label, list and three boxes off the panel.
            if (components[j] == optionList) {
                optionList.setVisible(false);
            } else if (components[j] == numberFormatList) {
                numberFormatList.setVisible(false);
            }
            if (components[j] == inputField) {
                inputField.setVisible(false);
            } else {
                panel.remove(components[j]);
                addRemovedComponent(components[j]);
            }
        }
    }

    /**
     * 根据域选项组件选择内容构造域代码
     */
    private void buildFieldCode() {
        // Rebuilds resultCode from the base text FieldData.fieldCodes[fieldCode - 50] and the
        // current controls; the widgets read here must be the ones buildOptionPanel placed for the
        // same fieldCode.
        fieldName = FieldData.fieldCodes[fieldCode - 50];
        switches = FieldData.switchNames[fieldCode - 50];

        // Field 60's code is only the opening "=("; the early return also skips the keep-format
        // suffix.
        if (fieldCode == 60) {
            resultCode = "=(";
            return;
        }
        switch (fieldCode) {
            case 55:
            case 92:
            case 96:
            case 124:
            case 125:
                // No option gives NAME and one space; option OPT gives NAME OPT and a space. For
                // 55, 92 and 96 row 0 leaves selectedOption null, while for 124 and 125 row 0 is
                // an option.
                resultCode = fieldName.concat(selectedOption == null ? " " : (" " + selectedOption + " "));
                break;
            case 56:
            case 57:
            case 58:
            case 77:
            case 93:
            case 97:
            case 98:
            case 99: {
                // Writes NAME OPT with OPT taken at the selected list row. A blank format text
                // then adds a single space; otherwise the trimmed text is quoted after \#.
                // Example: OPT with format " 0.00 " gives NAME OPT \# "0.00" and a space.
                resultCode = new StringBuilder().append(' ').append(options[optionList.getSelectedIndex()]).toString();
                resultCode = fieldName.concat(resultCode);

                String ref = inputField.getText();
                if (ref == null || ref.trim().length() == 0) {
                    resultCode = resultCode.concat(" ");
                } else {
                    resultCode = resultCode.concat(" \\# " + "\"" + ref.trim() + "\"" + ' ');
                }
                // Field 93 also appends switches[j] for each checked box and then a space.
                if (fieldCode == 93) {
                    int len = switches.length;
                    for (int j = 0; j < len; j++) {
                        if (checkBoxes[j].isSelected()) {
                            resultCode += ' ' + switches[j];
                        }
                    }
                    resultCode = resultCode.concat(" ");
                }
                break;
            }
            case 64: {
                // autoTextNames is the same array the list displays, so the selected row indexes
                // it directly. With no entry selected (the document has none), only the name is
                // written.
                int row = optionList.getSelectedIndex();
                resultCode = row < 0 ? fieldName.concat(" ") : fieldName.concat(" \"" + autoTextNames[row] + "\"" + ' ');
                break;
            }
            case 70:
            case 74: {
                // For 74 only "no selection" omits the quoted name, and row 0 is quoted like any
                // other row. For 70, row 0 is the "(无)" entry and, as for 71 and 73, omits it too.
                if (optionList.getSelectedIndex() < (fieldCode == 70 ? 1 : 0)) {
                    resultCode = fieldName;
                } else {
                    resultCode = fieldName.concat(" \"" + optionList.getSelectedValue().toString() + "\"");
                }
                int len = switches.length;
                for (int j = 0; j < len; j++) {
                    if (checkBoxes[j].isSelected()) {
                        resultCode += ' ' + switches[j];
                    }
                }
                resultCode = resultCode.concat(" ");
                break;
            }
            case 71: {
                // Row 0 is "(无)" and -1 is no selection; both write the bare name.
                if (optionList.getSelectedIndex() <= 0) {
                    resultCode = fieldName;
                } else {
                    resultCode = fieldName.concat(" \"" + optionList.getSelectedValue().toString() + "\"");
                }
                // Example: numberCombo row 2 appends FieldData.numberFormatItems[2]; a style row 3
                // appends FieldData.optionValues[21][3].
                if (numberCombo.getSelectedIndex() > 0) {
                    resultCode += ' ' + FieldData.numberFormatItems[numberCombo.getSelectedIndex()];
                }
                if (styleCombo.getSelectedIndex() > 0) {
                    resultCode += ' ' + FieldData.optionValues[fieldCode - 50][styleCombo.getSelectedIndex()];
                }
                int len = switches.length;
                for (int j = 0; j < len; j++) {
                    if (checkBoxes[j].isSelected()) {
                        resultCode += ' ' + switches[j];
                    }
                }
                resultCode = resultCode.concat(" ");
                break;
            }
            case 73: {
                // records is FieldData.optionValues[23] for field 73; a format row above 0 adds a
                // space and records at that row.
                String[] records = FieldData.optionValues[fieldCode - 50];
                if (optionList.getSelectedIndex() <= 0) {
                    resultCode = fieldName;
                } else {
                    resultCode = fieldName.concat(" \"" + optionList.getSelectedValue().toString() + "\"");
                }
                int index = formatCombo.getSelectedIndex();
                if (index > 0) {
                    resultCode = resultCode.concat(" ").concat(records[index]);
                }
                int len = switches.length;
                for (int j = 0; j < len; j++) {
                    if (checkBoxes[j].isSelected()) {
                        resultCode += ' ' + switches[j];
                    }
                }
                resultCode = resultCode.concat(" ");
                break;
            }
            case 75:
            case 78:
            case 79:
            case 80: {
                // A blank picture gives the bare name plus a space; otherwise the trimmed picture
                // is quoted after \@. Example: text "yyyy" gives NAME \@ "yyyy" and a space.
                String format = inputField.getText();
                if (format == null || format.trim().length() == 0) {
                    resultCode = fieldName.concat(" ");
                } else {
                    resultCode = fieldName.concat(" \\@ \"" + format.trim() + "\"" + ' ');
                }
                break;
            }
            case 76: {
                String format = inputField.getText();
                if (format == null || format.trim().length() == 0) {
                    resultCode = fieldName.concat(" ");
                } else {
                    resultCode = fieldName.concat(" \\@ \"" + format.trim() + "\"" + ' ');
                }
                // Field 76 then appends the switch of its checked box and a space.
                int len = switches.length;
                for (int j = 0; j < len; j++) {
                    if (checkBoxes[j].isSelected()) {
                        resultCode += ' ' + switches[j];
                    }
                }
                resultCode = resultCode.concat(" ");
                break;
            }
            case 88:
            case 89:
            case 95:
            case 100:
            case 102:
            case 109:
            case 110:
            case 111:
            case 117: {
                // The trimmed text is quoted before the option. Example: text " a b " with option
                // OPT gives NAME "a b", two spaces, OPT and a space, since both parts bring their
                // own surrounding spaces.
                String value = inputField.getText();
                if (value == null || value.trim().length() == 0) {
                    resultCode = fieldName.concat(selectedOption == null ? " " : (" " + selectedOption + " "));
                } else {
                    resultCode = fieldName.concat(" \"" + value.trim() + "\"" + ' ')
                            .concat(selectedOption == null ? " " : (" " + selectedOption + " "));
                }
                break;
            }
            case 90: {
                // The option is padded and then trimmed, so any leading or trailing spaces in the
                // name are dropped before quoting: option Title gives NAME "Title" and a space.
                String property = " " + options[optionList.getSelectedIndex()] + " ";
                resultCode = fieldName.concat(" \"" + property.trim() + "\"" + ' ');
                break;
            }
            case 91:
            case 101:
                resultCode = new StringBuilder().append(' ').append(options[optionList.getSelectedIndex()])
                        .append(' ').toString();
                resultCode = fieldName.concat(resultCode);
                // The switch is wrapped in spaces, giving NAME OPT, two spaces, SWITCH and a
                // space.
                if (optionCheck1.isSelected()) {
                    resultCode = resultCode + ' ' + switches[0] + ' ';
                }
                break;
            case 94: {
                // Order is NAME, displayed option, quoted value, then format. Example: option OPT,
                // value v and format row 2 give NAME OPT "v" followed by
                // FieldData.optionValues[44][2] and a space.
                String value = inputField.getText();
                resultCode = fieldName.concat(new StringBuilder().append(' ').append(options[optionList.getSelectedIndex()]).toString());
                if (value == null || value.trim().length() == 0) {
                    resultCode = resultCode.concat(" ");
                } else {
                    resultCode = resultCode.concat(" \"" + value.trim() + "\"" + ' ');
                }
                String[] records = FieldData.optionValues[fieldCode - 50];
                int index = formatCombo.getSelectedIndex();
                if (index > 0) {
                    resultCode = resultCode.concat(records[index]);
                }
                resultCode = resultCode.concat(" ");
                break;
            }
            case 126: {
                String value = inputField.getText();
                if (value == null || value.trim().length() == 0) {
                    resultCode = fieldName.concat(" ");
                } else {
                    resultCode = fieldName.concat(" \"" + value.trim() + "\"" + ' ');
                }

                // The option follows the prompt part directly; with an empty prompt this gives
                // NAME, a space, OPT and a space.
                resultCode += options[optionList.getSelectedIndex()] + ' ';
                break;
            }
            default:
                break;
        }
        // Fields without a case here, such as the button fields, fall back to the base text.
        if (resultCode == null) {
            resultCode = fieldName.concat(" ");
        }
        // Added after every case, so it follows all switches.
        if (keepFormatCheck.isSelected()) {
            resultCode = resultCode.concat("\\* MERGEFORMAT").concat(" ");
        }
    }

    /**
     * 确认操作
     */
    private void confirm() {
        // Builds the code from the current controls, sends it to the callback if there is one, and
        // closes the dialog either way.
        buildFieldCode();

        if (callback != null) {
            // Field 60's code is sent with a different query from the other fields, and always
            // with a list.
            if (fieldCode == 60) {
                if (args == null) {
                    args = new ArrayList();
                }
                // add at 0, 1 and 2 inserts ahead of whatever args already holds, shifting it
                // right. Example: edit-mode args [1, id, code, flag] become [mode, fieldCode,
                // resultCode, 1, id, code, flag].
                args.add(0, new Integer(mode));  // 0-插入，1-编辑
                args.add(1, new Integer(fieldCode));
                args.add(2, resultCode);            // 域代码
                callback.query(args, 124, 0);
            } else {
                // Other fields prepend only when args exists; with null args the callback receives
                // null.
                if (args != null) {
                    args.add(0, new Integer(mode));  // 0-插入，1-编辑
                    args.add(1, new Integer(fieldCode));
                    args.add(2, resultCode);            // 域代码
                }
                callback.query(args, 11, 0);
            }
        }
        close();
    }

    /**
     * 更新“属性”面板内容，即选择不同域类别或域名（fieldCode）时，重新布局
     */
    private void refreshPanel() {
        // Clearing resultCode makes buildFieldCode fall back to the base text for fields it has no
        // case for, instead of reusing the previous field's code.
        resultCode = null;
        buildOptionPanel(fieldCode);
    }

    /**
     * Handles OK, the button of the button-only fields and category changes.
     */
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (o == ok) {
            confirm();
        } else if (o == actionButton) {
            // This path closes first and does not call buildFieldCode, so it sends resultCode as
            // it stands; field 60 sends fieldName, which valueChanged set to the base text. The
            // callback gets query code 31.
            close();
            if (callback != null) {
                if (args != null) {
                    args.add(0, new Integer(mode));  // 0-插入，1-编辑
                    args.add(1, new Integer(fieldCode));
                    if (fieldCode == 60) {
                        args.add(2, fieldName);
                    } else {
                        args.add(2, resultCode);
                    }
                }
                callback.query(args, 11, 31);
            }
        } else if (o == typeCombo) {
            // Selecting the current category again is ignored, except on the first run, so
            // buildLayout's initial selection always fills the list.
            if (!firstRun && typeCombo.getSelectedIndex() == lastTypeIndex) {
                return;
            }

            firstRun = false;
            // updating is false while the model is emptied and refilled, so valueChanged ignores
            // those selection events; selecting row 0 afterwards builds the first field's options.
            // lastTypeIndex is static, so insert mode reopens on this category.
            updating = false;
            fieldListModel.removeAllElements();
            lastTypeIndex = typeCombo.getSelectedIndex();
            fieldIds = FieldData.typeFieldIds[lastTypeIndex];
            int len = fieldIds.length;
            for (int j = 0; j < len; j++) {
                fieldListModel.addElement(FieldData.fieldNames[fieldIds[j] - 50]);
            }
            updating = true;

            fieldList.setSelectedIndex(0);
            return;
        }
    }

    /**
     * Reacts to three lists: a field choice sets fieldCode and rebuilds the option area, an option
     * row sets selectedOption or a date sample, and a number format row fills inputField. Events
     * still adjusting are skipped so each change is handled once.
     */
    public void valueChanged(ListSelectionEvent e) {
        Object source = e.getSource();

        if (source == fieldList && updating && (!e.getValueIsAdjusting())) {
            int i = fieldList.getSelectedIndex();
            // -1 occurs while the model is emptied or the selection cleared.
            if (i == -1) return;

            fieldCode = fieldIds[i];
            fieldName = FieldData.fieldCodes[fieldCode - 50];
            // 0x40, 0x46, 0x47 and 0x49 are fields 64, 70, 71 and 73, whose options
            // buildOptionPanel sets to fetched names; refreshPanel below runs buildOptionPanel
            // after this assignment for every field.
            if (fieldCode != 0x40 && fieldCode != 0x46 &&
                    fieldCode != 0x47 && fieldCode != 0x49) {
                options = FieldData.optionValues[fieldCode - 50];
            }
            switches = FieldData.switchNames[fieldCode - 50];

            descriptionArea.setText(FieldData.fieldDescriptions[fieldCode - 50]);
            refreshPanel();
            ok.setEnabled(true);
        } else if (source == optionList && !e.getValueIsAdjusting()) {
            if (optionList.getSelectedIndex() < 0) {
                return;
            }
            if (optionList.getSelectedIndex() >= 0) {
                // Date fields leave selectedOption alone; their row only chooses a sample picture.
                if (fieldCode != 75
                        && fieldCode != 76
                        && fieldCode != 78
                        && fieldCode != 79
                        && fieldCode != 80) {
                    selectedOption = options[optionList.getSelectedIndex()];
                }
            } else {
                selectedOption = null;
            }
            switch (fieldCode) {
                case 75:
                case 76:
                case 78:
                case 79:
                case 80:
                    // Copies the sample picture at the selected row into inputField, so
                    // getDateSamples must return one entry per list row.
                    String[] temp = FieldCodeUtil.getDateSamples(
                            callback.getIMainControl());
                    inputField.setText(temp[optionList.getSelectedIndex()]);
                    break;

                // 0x7c and 0x7d are fields 124 and 125, whose row 0 is kept as an option.
                case 0x7c:
                case 0x7d:
                    break;

                default:
                    // For all other fields row 0 means no option.
                    if (optionList.getSelectedIndex() <= 0) {
                        selectedOption = null;
                    }
                    break;
            }
            // Any change of option drops the last built code.
            resultCode = null;
        } else if (source == numberFormatList && !e.getValueIsAdjusting()) {
            // Copies the chosen format text into inputField, where the user may still edit it
            // before OK.
            if (numberFormatList.getSelectedIndex() > -1) {
                inputField.setText(FieldData.numberFormats[numberFormatList.getSelectedIndex()]);
            }
        }
    }

    /**
     * Runs through invokeLater after buildLayout, whose selection events have already built the
     * option widgets for the chosen field, which populateControls needs. It reads the field id
     * from args index 1 and finally gives focus to the field list.
     */
    public void run() {
        if (deferredLoad == 1) {
            populateControls(((Integer) args.get(1)).intValue());
        }
        fieldList.requestFocus();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * For date fields, pressing the list while inputField is empty refills it with the selected
     * row's sample; clicking a row that is already selected does not change the selection, so
     * valueChanged would not do it.
     */
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == optionList) {
            switch (fieldCode) {
                case 75:
                case 76:
                case 78:
                case 79:
                case 80:
                    if (inputField.getText() != null && inputField.getText().length() == 0) {
                        String[] temp = FieldCodeUtil.getDateSamples(
                                callback.getIMainControl());
                        inputField.setText(temp[optionList.getSelectedIndex()]);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * 额外操作，实现于 EDialog
     */
    @Override
    protected void extraAction() {
        // Drops references to arguments, callback, data arrays and widgets and detaches this
        // dialog as listener from the three lists. buildFieldCode, valueChanged and the other
        // handlers rely on these fields, so they are only usable before this runs.
        args = null;
        callback = null;
        optionsTitle = null;
        altTitle = null;
        propertyTitle = null;
        selectedOption = null;
        fieldName = null;
        switches = null;
        options = null;
        if (components != null) {
            int size = components.length;
            // Each slot of components is cleared before the array itself is released.
            for (int i = 0; i < size; i++) {
                components[i] = null;
            }
            components = null;
        }
        fieldIds = null;

        descriptionArea = null;
        formatCombo = null;
        numberCombo = null;
        styleCombo = null;
        typeCombo = null;
        if (fieldList != null) {
            fieldList.removeListSelectionListener(this);
            fieldList = null;
        }
        if (optionList != null) {
            optionList.removeListSelectionListener(this);
            optionList.removeMouseListener(this);
        }
        if (numberFormatList != null) {
            numberFormatList.removeListSelectionListener(this);
            numberFormatList.removeMouseListener(this);
        }
        fieldListModel = null;

        optionCheck7 = null;
        optionCheck6 = null;
        optionCheck5 = null;
        optionCheck4 = null;
        optionCheck3 = null;
        optionCheck2 = null;
        optionCheck1 = null;
        keepFormatCheck = null;
        separator = null;
        actionButton = null;
        emptyLabel = null;
        formatComboLabel = null;
        numberLabel = null;
        formatLabel = null;
        promptLabel = null;
        numberFormatLabel = null;
        switchLabel = null;
        inputField = null;
        checkBoxes = null;
        metrics = null;
    }
}
