package app.find.flag;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.IconLoader;

import app.core.model.AuthorInfo;

import ui.layout.PreviewPanel2;

import app.ui.CommonMetrics;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/**
 * Wizard panel with combo boxes for choosing the column flag and the row flag
 * of the data to look up.
 * All operations on the sheet are routed through the {@link PreviewControl} controller.
 */
public class MatchFlagPanel extends EPanel implements ActionListener {

    /** Hint label shown between the column and row combo rows. */
    private ELabel hintLabel;

    /** Selects the column flag of the column containing the data to look up. */
    private EComboBox columnCombo;

    /** Selects the row flag of the row containing the data to look up. */
    private EComboBox rowCombo;

    /** Label width, exposed for layout alignment. */
    private int labelWidth;

    /** Computed panel height after all controls are laid out. */
    private int panelHeight;

    /** Controller mediating all operations against the spreadsheet. */
    private PreviewControl controller;

    /** Wizard settings obtained from the controller. */
    private WizardSettings options;

    /** List model backing {@link #columnCombo}. */
    private DefaultComboBoxModel columnModel;

    /** List model backing {@link #rowCombo}. */
    private DefaultComboBoxModel rowModel;

    /** Current column names fetched from the controller. */
    private String[] columnNames;

    /** Current row names fetched from the controller. */
    private String[] rowNames;

    /** Parent dialog used as container for all child components. */
    private GuideDialog parent;

    /**
     * Constructs the "Match Flag" wizard panel containing a hint label
     * and combo boxes for column and row flag matching.
     *
     * @param owner parent dialog
     * @param prefWidth requested minimum label width in pixels
     * @param controller controller implementation
     */
    public MatchFlagPanel(GuideDialog owner, int prefWidth, PreviewControl controller) {
        this.controller = controller;
        this.parent = owner;
        this.options = this.controller.getSettings();
        int y = 0;
        labelWidth = Math.max(Math.max(EBeanUtilities.getTextWidth
                ("\u54ea\u4e00\u5217\u5305\u542b\u5f85\u67e5\u627e\u6570\u636e\uff1f\u8bf7\u9009\u62e9\u5176\u5217\u6807\u5fd7(W):", UIConstants.FONT, 0, 0),
                EBeanUtilities.getTextWidth
                        ("\u54ea\u4e00\u884c\u5305\u542b\u5f85\u67e5\u627e\u6570\u636e\uff1f\u8bf7\u9009\u62e9\u5176\u884c\u6807\u5fd7(S):", UIConstants.FONT, 0, 0)), prefWidth);
        ELabel lab = new ELabel("\u54ea\u4e00\u5217\u5305\u542b\u5f85\u67e5\u627e\u6570\u636e\uff1f\u8bf7\u9009\u62e9\u5176\u5217\u6807\u5fd7(W):", 'W');
        columnNames = this.controller.getColumnNames(options.getRangeD());
        columnModel = new DefaultComboBoxModel();
        int i = 0, n = columnNames.length;
        for (; i < n; i++)
            columnModel.addElement(columnNames[i]);
        columnCombo = new EComboBox(columnModel, PreviewPanel2.LEFT_EDGE);
        // Selects the second entry rather than the first. This requires getColumnNames to return
        // at least two names, and the later code that uses columnNames[1] relies on the same
        // thing.
        columnCombo.setSelectedIndex(1);
        columnCombo.addActionListener(this);
        columnCombo.added(this, 0, y, lab, -1, owner);
        // Each step of y places the next control. The hint label starts at combo height +
        // ITEM_SPACING + HALF_BORDER, and paintComponent recomputes that same offset to place its
        // connector lines.
        y += columnCombo.getHeight() + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
        hintLabel = new ELabel(IconLoader.getString(2355));
        // The label is indented to twice LINE_OFFSET so the connector drawn at x = LINE_OFFSET
        // stays to its left.
        EBeanUtilities.added(hintLabel, this, CommonMetrics.LINE_OFFSET * 2, y, labelWidth, PreviewPanel2.CONTROL_HEIGHT);
        y += hintLabel.getHeight() + CommonMetrics.HALF_BORDER;
        lab = new ELabel("\u54ea\u4e00\u884c\u5305\u542b\u5f85\u67e5\u627e\u6570\u636e\uff1f\u8bf7\u9009\u62e9\u5176\u884c\u6807\u5fd7(S):", 'S');
        rowNames = this.controller.getRowNames(options.getRangeD());
        rowModel = new DefaultComboBoxModel();
        for (i = 0, n = rowNames.length; i < n; i++)
            rowModel.addElement(rowNames[i]);
        rowCombo = new EComboBox(rowModel, PreviewPanel2.LEFT_EDGE);
        rowCombo.setSelectedIndex(1);
        rowCombo.addActionListener(this);
        rowCombo.added(this, 0, y, lab, -1, owner);
        y += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING + rowCombo.getHeight();
        // This is the total height of both combo rows and the hint row, read by getPanelHeight for
        // the dialog layout.
        panelHeight = y;
    }

    /**
     * Overridden to draw connector lines next to the column combo and the hint label.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // h is the column row's height plus spacing. h + HALF_BORDER is the hint label's top, so
        // adding CONTROL_HEIGHT / 2 gives its middle. With example values combo 22, spacing 5,
        // border 3 and control 20, the top is 30 and the middle is 40.
        int h = CommonMetrics.ITEM_SPACING + columnCombo.getHeight();
        int B = CommonMetrics.LINE_OFFSET;
        // This is a vertical stub at LINE_OFFSET, running from the hint label's middle to its
        // bottom.
        g.drawLine(B, h + CommonMetrics.HALF_BORDER + PreviewPanel2.CONTROL_HEIGHT / 2, B, h + CommonMetrics.HALF_BORDER + PreviewPanel2.CONTROL_HEIGHT);
        // This is a horizontal stub from the stub's top, one third of labelWidth long.
        g.drawLine(B, h + CommonMetrics.HALF_BORDER + PreviewPanel2.CONTROL_HEIGHT / 2, B + labelWidth / 3, h + CommonMetrics.HALF_BORDER + PreviewPanel2.CONTROL_HEIGHT / 2);
        g.drawLine(PreviewPanel2.LEFT_EDGE, h, PreviewPanel2.LEFT_EDGE + CommonMetrics.LIST_PADDING, h);
        g.drawLine(PreviewPanel2.LEFT_EDGE + CommonMetrics.LIST_PADDING, h, PreviewPanel2.LEFT_EDGE + CommonMetrics.LIST_PADDING, h + CommonMetrics.ICON_SIZE_SMALL);
    }

    /**
     * Checks the current column and row selections and applies the match flags.
     *
     * @return true if the selection is valid and the flags were applied
     */
    protected boolean validateSelection() {
        // The end index is the column combo's selection and the start index is the row combo's.
        // Index 0 together with keepFormat (for the column) or copyStyle (for the row) means the
        // inserted new-value entry is selected.
        int columnIndex = options.getEndIndex();
        int rowIndex = options.getStartIndex();
        String columnValue = options.getColumnValue();
        String rowValue = options.getRowValue();
        // A new-value entry selected with no text behind it, or an empty selection in either
        // combo, rejects the step.
        if ((options.isCopyStyle() && rowIndex == 0 && (rowValue == null || rowValue.equals("")))
                || (options.isKeepFormat() && columnIndex == 0 && (columnValue == null || columnValue.equals("")))
                || columnCombo.getSelectedItem() == null || columnCombo.getSelectedItem().equals("")
                || rowCombo.getSelectedItem() == null || rowCombo.getSelectedItem().equals("")) {
            MessageBox.showMessage("w11278");
            return false;
        }
        // New values were chosen for both the column and the row: reset both combos.
        if (options.isKeepFormat() && columnIndex == 0 && options.isCopyStyle() && rowIndex == 0) {
            MessageBox.showMessage("w11280");
            columnCombo.removeActionListener(this);
            rowCombo.removeActionListener(this);
            columnModel.removeElementAt(0);
            columnCombo.setSelectedIndex(1);
            options.setKeepFormat(false);
            rowModel.removeElementAt(0);
            rowCombo.setSelectedIndex(1);
            options.setCopyStyle(false);
            rowCombo.addActionListener(this);
            columnCombo.addActionListener(this);
            options.setColumnValue("");
            options.setRowValue("");
            saveSelections();
            return false;
        }
        Object tempPutValue;
        if (columnIndex == 0) {
            tempPutValue = columnValue;
        } else {
            tempPutValue = columnCombo.getSelectedItem();
        }
        // From here on columnValue holds the row flag, not the column value read above.
        if (rowIndex == 0) {
            columnValue = rowValue;
        } else {
            columnValue = (String) rowCombo.getSelectedItem();
        }
        AuthorInfo rangeD = options.getRangeD();
        emo.doors.CellRange rangeSelection = options.getSelection();
        int rStart = rangeSelection.getStartRow(), rEnd = rangeSelection.getEndRow(), cStart = rangeSelection.getStartColumn(), cEnd = rangeSelection.getEndColumn();
        if (options.isKeepFormat() && columnIndex == 0) {
            // Message results: 0 clears the range and continues, 2 aborts, and any other result
            // continues without clearing.
            if (controller.needsOverwrite(cStart + 1, cEnd, rStart, rangeD, true)) {
                switch (MessageBox.showMessage("w61282")) {
                    case 0:
                        controller.clearRange(rangeD, false);
                        break;
                    case 2:
                        return false;
                }
            }

            // With a row new-value entry at index 0, combo indices sit one above rowNames. For
            // example, model [new, a, b] at index 2 maps to rowNames[1]. rowIndex is at least 1
            // here because the both-new case already returned.
            if (!controller.fillMatchValue(rangeD, true, (String) tempPutValue, rowNames[options.isCopyStyle() ? rowIndex - 1 : rowIndex])) {
                return false;
            }
        }
        if (options.isCopyStyle() && rowIndex == 0) {
            if (controller.needsOverwrite(rStart + 1, rEnd, cStart, rangeD, false)) {
                switch (MessageBox.showMessage("w61283")) {
                    case 0:
                        controller.clearRange(rangeD, true);
                        break;
                    case 2:
                        return false;
                }
            }
            // This is the same shift as for rows. columnIndex is at least 1 here when keepFormat
            // is set.
            if (!controller.fillMatchValue(rangeD, false, columnValue, columnNames[options.isKeepFormat() ? columnIndex - 1 : columnIndex])) {
                return false;
            }
        }
        // The mode is 0 for no new value, 1 for a new column value and 2 for a new row value. Both
        // cannot be set here, because of the earlier return.
        int selection = 0;
        if (options.isKeepFormat() && options.getEndIndex() == 0) {
            selection = 1;
        }
        if (options.isCopyStyle() && options.getStartIndex() == 0) {
            selection = 2;
        }
        if (!controller.applyMatchFlags(rangeD, (String) tempPutValue, columnValue, selection)) {
            return false;
        }
        return true;
    }

    /**
     * Responds to combo box selection changes. Handles the special
     * "No matching flag" item by showing the match value dialog to choose a custom flag value.
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        String val = "\u65b0\u503c - ";
        if (src == columnCombo) {
            if (("\u65e0\u5339\u914d\u7684\u5217\u6807\u5fd7".equals(columnCombo.getSelectedItem()))) {
                // The flag is set before the dialog opens. If it is still set when show() returns,
                // the choice counts as abandoned.
                options.setClearFirst(true);
                MatchValueDialog matchDlg = new MatchValueDialog(parent, options, true, columnNames[1]);
                matchDlg.show();
                if (options.isClearFirst()) {
                    // When abandoned, the selection moves off the sentinel item. If the sentinel
                    // is at index 0, no new-value entry exists, so index 1 is selected; otherwise
                    // the existing entry at index 0 is.
                    if ("\u65e0\u5339\u914d\u7684\u5217\u6807\u5fd7".equals(columnCombo.getItemAt(0))) {
                        columnCombo.setSelectedIndex(1);
                    } else {
                        columnCombo.setSelectedIndex(0);
                    }
                    return;
                } else {
                    String temp = options.getColumnValue();
                    // A new column value replaces any new row value. The row entry is removed and
                    // its value cleared, any column entry is removed too, and both combos fall
                    // back to index 1.
                    if (options.isCopyStyle() && options.getStartIndex() == 0) {
                        rowCombo.removeActionListener(this);
                        rowModel.removeElementAt(0);
                        options.setRowValue("");
                        options.setCopyStyle(false);
                        rowCombo.setSelectedIndex(1);
                        rowCombo.addActionListener(this);
                        if (options.isKeepFormat()) {
                            columnCombo.removeActionListener(this);
                            columnModel.removeElementAt(0);
                            options.setKeepFormat(false);
                            columnCombo.addActionListener(this);
                        }
                        columnCombo.setSelectedIndex(1);
                    } else {
                        // The listener is detached while the model changes, so the insert and
                        // reselect don't trigger this handler again.
                        columnCombo.removeActionListener(this);
                        if (options.isKeepFormat()) {
                            // At most one new-value entry is kept at index 0. An existing one is
                            // replaced rather than stacked.
                            columnModel.removeElementAt(0);
                            columnModel.insertElementAt(val.concat(temp), 0);
                        } else {
                            columnModel.insertElementAt(val.concat(temp), 0);
                            options.setKeepFormat(true);
                        }
                        columnCombo.setSelectedIndex(0);
                        columnCombo.addActionListener(this);
                    }
                }
            }
            // Only column events store the end index. The start index below is stored for both
            // sources.
            options.setEndIndex(columnCombo.getSelectedIndex());
        } else if (src == rowCombo) {
            if ("\u65e0\u5339\u914d\u7684\u884c\u6807\u5fd7".equals(rowCombo.getSelectedItem())) {
                options.setClearFirst(true);
                MatchValueDialog matchDlg = new MatchValueDialog(parent, options, false, rowNames[1]);
                matchDlg.show();
                if (options.isClearFirst()) {
                    if ("\u65e0\u5339\u914d\u7684\u884c\u6807\u5fd7".equals(rowCombo.getItemAt(0))) {
                        rowCombo.setSelectedIndex(1);
                    } else {
                        rowCombo.setSelectedIndex(0);
                    }
                    return;
                } else {
                    String temp = options.getRowValue();
                    // This mirrors the column branch: a new row value drops any new column value
                    // and resets both combos to index 1.
                    if (options.isKeepFormat() && options.getEndIndex() == 0) {
                        columnCombo.removeActionListener(this);
                        columnModel.removeElementAt(0);
                        options.setColumnValue("");
                        options.setKeepFormat(false);
                        columnCombo.setSelectedIndex(1);
                        options.setEndIndex(columnCombo.getSelectedIndex());
                        columnCombo.addActionListener(this);
                        if (options.isCopyStyle()) {
                            rowCombo.removeActionListener(this);
                            rowModel.removeElementAt(0);
                            options.setCopyStyle(false);
                            rowCombo.addActionListener(this);
                        }
                        rowCombo.setSelectedIndex(1);
                    } else {
                        rowCombo.removeActionListener(this);
                        if (options.isCopyStyle()) {
                            rowModel.removeElementAt(0);
                            rowModel.insertElementAt(val.concat(temp), 0);
                        } else {
                            rowModel.insertElementAt(val.concat(temp), 0);
                            options.setCopyStyle(true);
                        }
                        rowCombo.setSelectedIndex(0);
                        rowCombo.addActionListener(this);
                    }
                }
            }
        }
        options.setStartIndex(rowCombo.getSelectedIndex());
    }

    /**
     * Transfers keyboard focus to the column combo box.
     */
    protected void focusColumnCombo() {
        columnCombo.requestFocus();
    }

    /**
     * Returns the label width used by this panel.
     *
     * @return label width in pixels
     */
    protected int getLabelWidth() {
        return labelWidth;
    }

    /**
     * Returns the panel height determined after layout.
     *
     * @return panel height in pixels
     */
    protected int getPanelHeight() {
        return panelHeight;
    }

    /**
     * Persists the current column and row combo selections into the wizard options.
     */
    protected void saveSelections() {
        options.setEndIndex(columnCombo.getSelectedIndex());
        options.setStartIndex(rowCombo.getSelectedIndex());
    }

    /**
     * Rebuilds the column and row combo box models from the current range.
     * Temporarily removes listeners to avoid spurious callbacks.
     */
    protected void reloadItems() {
        columnCombo.removeActionListener(this);
        rowCombo.removeActionListener(this);
        columnModel.removeAllElements();
        columnNames = controller.getColumnNames(options.getRangeD());
        int i = 0, n = columnNames.length;
        for (; i < n; i++)
            columnModel.addElement(columnNames[i]);
        columnCombo.setModel(columnModel);
        // The rebuilt models contain no new-value entry, so both flags are cleared below to keep
        // index 0 meaning an ordinary name. Listeners stay detached until everything is
        // consistent.
        columnCombo.setSelectedIndex(1);
        rowModel.removeAllElements();
        rowNames = controller.getRowNames(options.getRangeD());
        for (i = 0, n = rowNames.length; i < n; i++)
            rowModel.addElement(rowNames[i]);
        rowCombo.setModel(rowModel);
        rowCombo.setSelectedIndex(1);
        options.setKeepFormat(false);
        options.setCopyStyle(false);
        columnCombo.addActionListener(this);
        rowCombo.addActionListener(this);
    }

    /**
     * Releases the references held by this panel so they can be garbage-collected.
     */
    protected void releaseResources() {
        // After this call every other method would dereference null, so nothing may use the panel
        // afterwards.
        hintLabel = null;
        columnCombo = null;
        rowCombo = null;
        controller = null;
        options = null;
    }
}
