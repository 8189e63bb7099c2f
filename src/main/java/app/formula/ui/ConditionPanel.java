/*
 * Builds the wizard page where the user picks the column to sum and builds a list of at most seven
 * conditions, each made of a condition column, an operator and a comparison value. The constructor
 * stacks the components top to bottom, adding each row's height to top, and the final top becomes
 * the preferred height. actionPerformed adds and removes conditions and reloads the value list
 * when the condition column changes, using cachedValues so each column's values are fetched from
 * the settings at most once. The conditions list and conditionListModel are kept in step, newest
 * first, so one list index addresses both. saveConditions hands the result to FormulaData, reset
 * rebuilds every model from the settings, and releaseResources drops the references.
 */
package app.formula.ui;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;
import app.ui.layout.PreviewControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 类说明：
 * <p> 条件求和向导中设置求和列及求和条件 </p>
 */
public class ConditionPanel extends EPanel implements ActionListener, ListSelectionListener {
    private static final long serialVersionUID = 1L;
    private int width;                   //宽度
    private int height;              //高度
    private EComboBox sumColumnCombo;                //求和列
    private DefaultComboBoxModel sumColumnModel;
    String[] sumColumnNames;         //列名
    private EComboBox conditionColumnCombo;           //条件列
    private DefaultComboBoxModel conditionColumnModel;
    String[] conditionColumnNames;   //列名
    private EComboBox operatorCombo;       // 运算符
    String[] operatorNames;      //运算符名
    private EComboBox valueCombo;                  //值
    private String[] valueItems;
    private DefaultComboBoxModel valueModel;
    private EButton addButton;        // 添加条件
    private EButton removeButton;           //删除条件
    private EList conditionList;      //显示条件列表
    private DefaultListModel conditionListModel;
    private SumWizardSettings settings;     //设置类
    private FormulaData formulaData;      //数据类
    private int conditionCount;      //条件个数
    private ArrayList cachedValues;
    private ArrayList conditions;    //条件数组
    private FormulaDialog dialogHost;

    public ConditionPanel(FormulaDialog dlg, int width, SumWizardSettings settings) {

        // The panel is never narrower than PreviewControl.MIN_WIDTH, and every wrapped text area
        // below uses this width.
        this.width = Math.max(width, PreviewControl.MIN_WIDTH);//最小宽度
        this.settings = settings;
        this.dialogHost = dlg;
        this.formulaData = this.settings.getFormulaData();

        int left = 0, top = 0;
        int hh = 0;

        // Rows needed for the prompt are 1 plus text width divided by panel width, using integer
        // division; a 600 px text in a 400 px panel gives 1 + 1 = 2 rows, so the area is 2 *
        // LINE_HEIGHT tall.
        int row = 1 + EBeanUtilities.getTextWidth("\u54ea\u4e00\u5217\u5305\u542b\u6c42\u548c\u6570\u636e\uff1f\u8bf7\u9009\u62e9\u5176\u5217\u6807\u5fd7:", UIConstants.FONT, 0, 0) / this.width;

        hh = PreviewControl.LINE_HEIGHT * (row);
        new ETextArea("\u54ea\u4e00\u5217\u5305\u542b\u6c42\u548c\u6570\u636e\uff1f\u8bf7\u9009\u62e9\u5176\u5217\u6807\u5fd7:", this, left, top, this.width, hh);

        //求和列下拉框  求和列名显示
        top += hh;       //自增

        sumColumnNames = this.settings.getColumnNames();
        sumColumnModel = new DefaultComboBoxModel();
        int len = sumColumnNames.length;
        fillModel(len, sumColumnNames, sumColumnModel);

        sumColumnCombo = new EComboBox(sumColumnModel, PreviewControl.COMBO_WIDTH);
        sumColumnCombo.added(this, left, top, new ELabel("\u6c42\u548c\u5217(S):", 'S'), EBeanUtilities.getTextWidth("\u6c42\u548c\u5217(S):", UIConstants.FONT, 0, 0) + CommonMetrics.HALF_BORDER * 2, dialogHost);
        sumColumnCombo.setSelectedIndex(0);

        top += CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER * 2;

        hh = 0;
        row = 1 + EBeanUtilities.getTextWidth("\u5728\u6b64\u6307\u5b9a\u6761\u4ef6\u6570\u636e\u5217\uff0c\u5e76\u952e\u5165\u6216\u4ece\u5217\u8868\u4e2d\u9009\u62e9\u6bd4\u8f83\u503c\u3002", UIConstants.FONT, 0, 0) / this.width;

        hh = PreviewControl.LINE_HEIGHT * (row);
        new ETextArea("\u5728\u6b64\u6307\u5b9a\u6761\u4ef6\u6570\u636e\u5217\uff0c\u5e76\u952e\u5165\u6216\u4ece\u5217\u8868\u4e2d\u9009\u62e9\u6bd4\u8f83\u503c\u3002", this, left, top, this.width, hh);

        //条件列下拉框 及 文本框显示
        top += hh;       //自增
        // A separate copy of the names backs the condition column combo, so it shares no array
        // with the sum column combo.
        conditionColumnNames = (String[]) sumColumnNames.clone();

        conditionColumnModel = new DefaultComboBoxModel();
        fillModel(len, conditionColumnNames, conditionColumnModel);

        conditionColumnCombo = new EComboBox(conditionColumnModel, PreviewControl.COMBO_WIDTH);
        conditionColumnCombo.added(this, left, top, new ELabel("\u6761\u4ef6\u5217(C):", 'C'), -1, dialogHost);

        conditionColumnCombo.setSelectedIndex(0);
        // The listener is added after the initial setSelectedIndex(0), so building the panel does
        // not fire a value reload; column 0's values are loaded directly below instead.
        conditionColumnCombo.addActionListener(this);
        conditionColumnCombo.requestFocus();     //焦点转移
        // One slot per column, null meaning that column's values have not been fetched yet; set()
        // on an index only works because the list is pre-filled to len.
        cachedValues = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            cachedValues.add(null);
        }
        left += PreviewControl.COMBO_WIDTH + CommonMetrics.HALF_BORDER;

        operatorNames = this.settings.getOperatorNames();
        operatorCombo = new EComboBox(operatorNames, PreviewControl.OPERATOR_WIDTH);
        operatorCombo.added(this, left, top, new ELabel("\u8fd0\u7b97\u7b26(I):", 'I'), -1, dialogHost);
        operatorCombo.setSelectedIndex(0);

        left += PreviewControl.OPERATOR_WIDTH + CommonMetrics.HALF_BORDER;

        // Column 0's values are loaded now to match the condition combo's initial selection, and
        // cached at index 0 below.
        valueItems = this.settings.getColumnValues(0);
        valueModel = new DefaultComboBoxModel();
        fillModel(valueItems.length, valueItems, valueModel);

        valueCombo = new EComboBox(valueModel, PreviewControl.COMBO_WIDTH);
        valueCombo.added(this, left, top, new ELabel("\u6bd4\u8f83\u503c(T):", 'T'), -1, dialogHost);
        valueCombo.setSelectedIndex(0);
        // Editable so a value not in the list can be typed; adding a condition reads the editor
        // text, not the selected item.
        valueCombo.setEditable(true);
        cachedValues.set(0, valueItems);

        left = 0;
        top += CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER;

        // Both buttons share one width: the larger label width plus four MIN_BORDERs, but never
        // less than TOOLBAR_BUTTON_SIZE.
        int w1 = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE, Math.max(EBeanUtilities.getTextWidth("\u6dfb\u52a0\u6761\u4ef6(A)", UIConstants.FONT, 0, 0) + CommonMetrics.MIN_BORDER * 4, EBeanUtilities.getTextWidth("\u5220\u9664\u6761\u4ef6(R)", UIConstants.FONT, 0, 0) + CommonMetrics.MIN_BORDER * 4));
        addButton = new EButton("\u6dfb\u52a0\u6761\u4ef6(A)", 'A'); //添加条件按钮
        addButton.added(this, PreviewControl.FIRST_COLUMN_X, top, w1, dialogHost);
        addButton.addActionListener(this);


        removeButton = new EButton("\u5220\u9664\u6761\u4ef6(R)", 'R');//删除条件按钮
        removeButton.added(this, valueCombo.getX() + PreviewControl.FIRST_COLUMN_X, top, w1, dialogHost);
        // Stays disabled until valueChanged sees a real condition selected.
        removeButton.setEnabled(false);
        removeButton.addActionListener(this);

        top += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;

        conditionListModel = new DefaultListModel();
        // While there are no conditions this placeholder is the only list entry, at index 0.
        conditionListModel.addElement("(\u6ca1\u6709\u6761\u4ef6)");      //没有条件
        conditionList = new EList(conditionListModel, this.width, PreviewControl.LIST_HEIGHT, true);
        conditionList.added(this, left, top, null, -1, dialogHost);

        conditionList.addListSelectionListener(this);
        conditionList.setSelectedIndex(-1);

        top += PreviewControl.LIST_HEIGHT + CommonMetrics.HALF_BORDER;
        // The height is the sum of all row heights and spacings added above.
        this.height = top;
        conditions = new ArrayList();
        conditionCount = 0;
    }

    public void actionPerformed(ActionEvent e) {
        // Holds the column type, the operator index and the value text, in that order; a new array
        // is made for each event.
        Object[] condition = new Object[3];
        Object src = e.getSource();
        //监听添加条件
        if (src == addButton) {
            int colType = this.settings.getColumnType(conditionColumnCombo.getSelectedIndex());
            // A failed column or range check returns before any state changes, so the list and the
            // Next button stay as they were.
            if (!this.settings.checkColumn(colType)) return;
            emo.doors.CellRange loc = this.formulaData.getDataArea();
            // The checked rows run from the data area's start row plus one to its end row, so the
            // area's first row is not part of the check.
            if (!this.settings.checkConditionRange(loc.getStartRow() + 1, loc.getEndRow(), this.settings.getColumnType(conditionColumnCombo.getSelectedIndex()), this.formulaData.getSheetIndex())) {
                return;
            }
            this.dialogHost.setNextEnabled(true);
            // Seven is the cap; once reached the add button is disabled below, so further clicks
            // cannot reach this point.
            if (conditionCount < 7) {
                if (conditionCount == 0)
                    conditionListModel.remove(0);                //移除“没有条件”占位项
                // The column type comes from the settings for the selected index, not the index
                // itself.
                condition[0] = this.settings.getColumnType(conditionColumnCombo.getSelectedIndex());
                condition[1] = operatorCombo.getSelectedIndex();
                condition[2] = valueCombo.editor.getText();

                if (conditions == null) {
                    conditions = new ArrayList();
                    conditions.add(condition);
                } else
                    conditions.add(0, condition);

                // The display text joins column name, operator and value with no separators.
                conditionListModel.insertElementAt((String) conditionColumnCombo.getSelectedItem() + operatorCombo.getSelectedItem() + condition[2], 0);
                conditionCount++;
            }
            if (conditionCount == 7)
                addButton.setEnabled(false);

            conditionColumnCombo.requestFocus();

            //监听删除条件
        }
        else if (src == removeButton) {
            // The same selected index removes from both lists, relying on their matching order;
            // conditions is removed first while the list selection is still in place.
            conditions.remove(conditionList.getSelectedIndex());
            conditionListModel.remove(conditionList.getSelectedIndex());

            // The selection is gone after removal, so remove is disabled, and add is re-enabled
            // because the count has dropped below seven.
            removeButton.setEnabled(false);
            addButton.setEnabled(true);
            conditionCount--;
            // Removing the last condition brings back the placeholder and disables Next, mirroring
            // the first add.
            if (conditionCount == 0) {
                conditionListModel.addElement("(\u6ca1\u6709\u6761\u4ef6)");
                this.dialogHost.setNextEnabled(false);
            }

            conditionColumnCombo.requestFocus();
            //监听 条件列改变
        }
        else if (src == conditionColumnCombo) {      //条件列被改变

            // A new model replaces the old one rather than clearing it; values come from the cache
            // when present, otherwise from the settings and then cached.
            valueModel = new DefaultComboBoxModel();
            int idex = conditionColumnCombo.getSelectedIndex();
            if (cachedValues.get(idex) != null)
                valueItems = (String[]) cachedValues.get(idex);
            else {
                valueItems = this.settings.getColumnValues(idex);
                cachedValues.set(idex, valueItems);
            }

            int len = valueItems.length;
            for (int i = 0; i < len; i++) {
                valueModel.addElement(valueItems[i]);
            }

            valueCombo.setModel(valueModel);
        }
    }

    protected int getPreferredWidth() {
        return width;
    }

    protected int getPreferredHeight() {
        return height;
    }

    /**
     * The live conditions list and list model are passed, not copies. The sum column is looked up
     * in formulaData.getSumColumns() by the sum combo's index, so that array must follow the order
     * of the settings' column names.
     */
    protected void saveConditions() {
        formulaData.setConditions(conditions);
        formulaData.setSumColumn(this.formulaData.getSumColumns()[sumColumnCombo.getSelectedIndex()]);
        formulaData.setDataRange(this.settings.getDataRange());
        formulaData.setConditionListModel(conditionListModel);
    }

    protected void focusConditionColumn() {
        conditionColumnCombo.requestFocus();
    }

    /**
     * Rebuilds the column, condition and value models and the cache from the current settings, as
     * the constructor does, and clears all conditions back to the placeholder.
     */
    protected void reset() {
        //成员变量重新初始化
        conditions = new ArrayList();
        conditionCount = 0;

        sumColumnNames = this.settings.getColumnNames();
        int len = sumColumnNames.length;

        sumColumnModel = new DefaultComboBoxModel();
        fillModel(len, sumColumnNames, sumColumnModel);
        sumColumnCombo.setModel(sumColumnModel);

        cachedValues = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            cachedValues.add(null);
        }
        conditionColumnNames = (String[]) sumColumnNames.clone();

        conditionColumnModel = new DefaultComboBoxModel();
        fillModel(len, conditionColumnNames, conditionColumnModel);

        conditionColumnCombo.setModel(conditionColumnModel);
        valueModel = new DefaultComboBoxModel();
        valueItems = this.settings.getColumnValues(0);
        fillModel(valueItems.length, valueItems, valueModel);

        valueCombo.setModel(valueModel);
        addButton.setEnabled(true);
        removeButton.setEnabled(false);
        conditionListModel.removeAllElements();
        conditionListModel.addElement("(\u6ca1\u6709\u6761\u4ef6)");
        operatorCombo.setSelectedIndex(0);
    }

    /**
     * Adds the first len entries of strs in order; len must not exceed strs.length.
     */
    private void fillModel(int len, String[] strs, DefaultComboBoxModel model) {
        for (int i = 0; i < len; i++) {
            model.addElement(strs[i]);
        }
    }

    /**
     * Nulls the widgets, settings, data and dialog references, so it must be the last call made on
     * the panel.
     */
    protected void releaseResources() {
        sumColumnCombo = null;
        conditionColumnCombo = null;
        operatorCombo = null;
        valueCombo = null;
        valueModel = null;
        addButton = null;
        removeButton = null;
        conditionListModel = null;
        conditionList = null;
        settings = null;
        formulaData = null;
        dialogHost = null;
    }

    public void valueChanged(ListSelectionEvent e) {
        // The count check keeps remove disabled when only the placeholder is selected.
        if (conditionList.getSelectedIndex() >= 0 && conditionCount > 0) {
            removeButton.setEnabled(true);
        }
    }
}
