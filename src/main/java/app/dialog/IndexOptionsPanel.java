/*
 * Shows the index options of the index dialog and converts them to and from an INDEX field code
 * string. The constructor reads the code in the first element of items into styleIndex,
 * leaderChar, rightAlign and leaderIndex. initComponents then builds the controls from those
 * fields and seeds the IndexPreview with them. After that, the listener methods keep the enabling
 * rules and the preview in step with user changes, and the owning dialog reads the result back
 * through validateColumns and toIndexCode. formatIndex is static, so the last chosen format is
 * shared by all instances and reappears the next time a panel is built.
 */
package app.dialog;

import app.core.main.control.MainControl;
import app.document.dialog.style.DocumentModel;
import app.document.dialog.style.IndexEditDialog;
import emo.doors.settings.DocumentSettings;
import app.resources.text.labels.IndexLabels;

import emo.commonkit.DlgUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.ui.CommonMetrics;
import app.ui.LayoutConstants;

/**
 * Options panel of the index dialog: index type, columns, right aligned page numbers,
 * tab leader and format, with a preview of the result.
 **/
public class IndexOptionsPanel extends EPanel
        implements ActionListener, EButtonGroupListener, ChangeListener {

    /**
     * 0 selects indentRadio and 1 selects flowRadio; parseSettings sets it from whether the code
     * contains a \r switch.
     */
    private int styleIndex;
    /**
     * Static, so a format picked in one panel becomes the initial formatCombo selection and edit
     * button state of every panel built afterwards.
     */
    private static int formatIndex;
    /**
     * Holds the single character read after a \c switch, which initComponents writes into the
     * column spinner; it stays null when the code has no readable \c value.
     */
    private String leaderChar;
    /**
     * Index into the leader combo; it stays 1 unless a \t value parses as a number.
     */
    private int leaderIndex = 1;
    private boolean rightAlign;

    private IndexDialog dialog;
    private IndexPreview preview;

    private ERadioButton flowRadio, indentRadio;
    private EButtonGroup styleGroup;
    private ECheckBox rightAlignBox;
    private EComboBox leaderCombo, formatCombo;
    private ESpinner columnSpinner;
    private EButton markButton, editButton;
    /**
     * Caller-supplied values, possibly null: element 0 is the existing field code, element 2 the
     * mark index string sent by the mark button, and element 3 the DocumentModel used by the edit
     * button.
     */
    private List items;
    private EPanel previewHolder;
    // Constants
    private final int panelHeight =
            2 * CommonMetrics.ITEM_SPACING
                    + UIConstants.DPIAdjust(130)
                    + 3 * CommonMetrics.ROW_SPACING_B
                    + 2 * CommonMetrics.HALF_BORDER
            ;
    private JScrollPane scrollPane;
    // Dialogs
    private IndexEditDialog subDialog;
    // Labels
    private ELabel columnLabel, typeLabel;
    private MainControl callback;
    /**
     * Passed on unchanged as the second element of the vector that the mark button sends through
     * callback.
     */
    private String[] indexArgs;

    public IndexOptionsPanel(IndexDialog dialog, List items, MainControl callback, String[] args) {
        this.dialog = dialog;
        this.callback = callback;
        this.indexArgs = args;
        this.items = items;
        // Parsing must run before initComponents, because the controls take their initial state
        // from the parsed fields.
        if (items != null) parseSettings((String) items.get(0));
        initComponents();
    }

    /**
     * 解析格式设置，以初始化界面
     **/
    private void parseSettings(String settings) {
        if (settings == null || settings.length() == 0) {
            return;
        }
        settings = settings.trim();
        // Only codes starting with INDEX are parsed, so anything else keeps every default; the
        // trim above removes the leading space that toIndexCode writes.
        if (settings.startsWith("INDEX")) {
            styleIndex = settings.indexOf("\\r") == -1 ? 0 : 1;
            int startIndex = settings.indexOf("\\c");
            // The value must sit in quotes right after the switch and a space. For INDEX \c "2",
            // indexOf gives 6, position 9 holds the quote, and substring(10, 11) yields "2". Only
            // one character is read, and the length test keeps that substring in bounds.
            if (startIndex != -1 && settings.length() > startIndex + 4 && settings.charAt(startIndex + 3) == '\"') {
                leaderChar = settings.substring(startIndex + 4, startIndex + 5);
            }
            rightAlign = settings.indexOf("\\e") != -1;

            startIndex = settings.indexOf("\\t");
            // Same layout as \c: \t "3" gives leaderIndex 3, while a non-digit character is
            // ignored and leaves the default.
            if (startIndex != -1 && settings.length() > startIndex + 4 && settings.charAt(startIndex + 3) == '\"') {
                String str = settings.substring(startIndex + 4, startIndex + 5);
                try {
                    leaderIndex = Integer.parseInt(str.trim());
                } catch (NumberFormatException e) {
                    // ignore it
                }
            }
        }
    }

    /**
     * 初始化界面
     **/
    private void initComponents() {
// init preview panels
        new ELabel("打印预览").added(this, CommonMetrics.LINE_OFFSET, 0);
        previewHolder = new EPanel();
        // The preview is wrapped in a holder panel of its own fixed size so the scroll pane can
        // scroll it vertically; horizontal scrolling is turned off below.
        previewHolder.setPreferredSize(new Dimension(LayoutConstants.layoutSpacing.previewWidth,
                LayoutConstants.layoutSpacing.previewHeight));

        preview = new IndexPreview(LayoutConstants.layoutSpacing.previewWidth,
                LayoutConstants.layoutSpacing.previewHeight, true);
        EBeanUtilities.added(preview, previewHolder, 0, 0,
                LayoutConstants.layoutSpacing.previewWidth, LayoutConstants.layoutSpacing.previewHeight);

        scrollPane = EBeanUtilities.getPane(previewHolder, 16);
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        EBeanUtilities.added(scrollPane, this, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING,
                LayoutConstants.layoutSpacing.paneWidth, LayoutConstants.layoutSpacing.paneHeight);

        scrollPane.getVerticalScrollBar().setUnitIncrement(17); // 垂直速率

//再加入别的组件
        typeLabel = new ELabel("类型:");
        // Every control on the right is placed relative to scrollPane.getWidth(), so the scroll
        // pane must be added before them.
        typeLabel.added(this, scrollPane.getWidth() + UIConstants.DPIAdjust(20), CommonMetrics.ITEM_SPACING);

        // The indented style is the only one that allows right-aligned page numbers and a tab
        // leader; flag drives those enabling rules here and in selected.
        boolean flag = styleIndex == 0;
        indentRadio = new ERadioButton(" 缩进式(D)", flag, 'D');
        flowRadio = new ERadioButton(" 接排式(N)", !flag, 'n');

        indentRadio.added(this,
                scrollPane.getWidth() + UIConstants.DPIAdjust(40),
                typeLabel.getY() + typeLabel.getPreferredSize().height + CommonMetrics.HALF_BORDER);
        flowRadio.added(this,
                scrollPane.getWidth() + UIConstants.DPIAdjust(40),
                indentRadio.getY() + indentRadio.getPreferredSize().height);

        // Passing this as listener routes style changes to selected.
        styleGroup = new EButtonGroup(new ERadioButton[]{indentRadio, flowRadio}, dialog, this);
        styleGroup.setSelectIndex(styleIndex);

        columnLabel = new ELabel("栏数(O):", 'O');
        // The spinner allows 0 to 4. The value 0 is shown as the label columnItems[0] rather than
        // a digit, so the editor text rather than the value is what validateColumns and
        // toIndexCode read.
        columnSpinner = new ESpinner(0, 1, Math.max(80,
                dialog.fontMetrics.stringWidth(IndexLabels.columnItems[0]) + CommonMetrics.DIALOG_MARGIN));
        columnSpinner.setMinimumValue(0d);
        columnSpinner.setMaximumValue(4d);
        if (leaderChar == null || leaderChar.length() == 0) {
            columnSpinner.getEditor().setText(IndexLabels.columnItems[0]);
        } else {
            columnSpinner.getEditor().setText(leaderChar);
        }
        columnSpinner.added(this, scrollPane.getWidth() + UIConstants.DPIAdjust(20),
                flowRadio.getY() + flowRadio.getPreferredSize().height + CommonMetrics.HALF_BORDER,
                columnLabel, -1, dialog);

        rightAlignBox = new ECheckBox("页码右对齐(R)", true, 'R', dialog, this);
        rightAlignBox.setEnabled(flag); // 仅仅在缩进式激活此复选框
        rightAlignBox.setSelected(rightAlign);

        leaderCombo = new EComboBox(IndexLabels.leaderItems, dialog.labelWidth);
        leaderCombo.setMaximumRowCount(4);

        // The shared label width maxw keeps the leader and format combos aligned with each other.
        int maxw = 10 + dialog.fontMetrics.stringWidth("制表位前导符(B):");
        // The lower rows stack below the scroll pane, each positioned from the previous
        // component's Y and height, so their creation order matters.
        rightAlignBox.added(this, CommonMetrics.LINE_OFFSET,
                scrollPane.getY() + scrollPane.getHeight() + CommonMetrics.ITEM_SPACING);
        leaderCombo.added(this, CommonMetrics.LINE_OFFSET,
                rightAlignBox.getY() + rightAlignBox.getHeight() + CommonMetrics.HALF_BORDER,
                new ELabel("制表位前导符(B):", 'b'), maxw, dialog);
        leaderCombo.setSelectedIndex(leaderIndex);
        leaderCombo.setEnabled(rightAlign && flag); // 同上

        formatCombo = new EComboBox(IndexLabels.formatItems, dialog.labelWidth);
        formatCombo.setMaximumRowCount(4);

        formatCombo.setSelectedIndex(formatIndex);
        formatCombo.added(this, CommonMetrics.LINE_OFFSET,
                leaderCombo.getY() + leaderCombo.getHeight() + CommonMetrics.HALF_BORDER,
                new ELabel("格式(T):", 't'), maxw, dialog);

        int leftx = scrollPane.getWidth() + 2 * CommonMetrics.LINE_OFFSET;
        int width = dialog.modifyMenuWidth;

        // The mark button is anchored near the bottom using panelHeight, and the edit button is
        // placed one row above it.
        markButton = new EButton("标记索引项(K)...", 'k', this,
                leftx, panelHeight - CommonMetrics.ICON_SIZE_SMALL + 2, width, dialog);
        editButton = new EButton("修改(M)...", 'M', this,
                leftx, markButton.getY() - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.HALF_BORDER, width, dialog);

        // 仅当format位索引时才可定制
        editButton.setEnabled(formatIndex == 0);

        // Listeners are attached only after the initial selections above have been made.
        flowRadio.addActionListener(this);
        indentRadio.addActionListener(this);
        markButton.addActionListener(this);
        editButton.addActionListener(this);
        rightAlignBox.addActionListener(this);
        leaderCombo.addActionListener(this);
        formatCombo.addActionListener(this);
        columnSpinner.addChangeListener(this);

        // The preview starts from the parsed values, not from the control states, so the two must
        // agree here.
        preview.setRightAlign(rightAlign);
        preview.setLeaderIndex(leaderIndex);
        preview.setFormatIndex(formatIndex);
        preview.setStyleIndex(styleIndex);
        preview.repaint();
    }

    /**
     * Handles the buttons, the check box and the combo boxes of this panel
     **/
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        // The dialog closes before the callback runs. The callback receives a two-element vector
        // holding the mark index string (empty when items is null) and indexArgs.
        if (object == markButton) {
            dialog.close();
            if (callback != null) {
                String markindex = "";
                if (items != null)
                    markindex = (String) items.get(2);
                Vector indexVector = new Vector(2);
                indexVector.add(0, markindex);
                indexVector.add(1, indexArgs);
                callback.performAction(indexVector, 34, 1);
            }
        } else if (object == editButton) {
            // Relies on items holding a DocumentModel at position 3 and on a non-null callback.
            // The first entry becomes current, settings are fetched through callback, the edit
            // dialog runs on the model, and its data is passed back through callback.
            DocumentModel model = (DocumentModel) items.get(3);
            model.setCurrentEntry(model.getEntries()[0]);
            model.setSettings((DocumentSettings) callback.performAction(model, 6, 10));
            subDialog = new IndexEditDialog(dialog, true, 0, model, callback);
            model = subDialog.getModel();
            callback.performAction(model.getData(), 6, 11);
        } else if (object == rightAlignBox) {
            // The leader combo follows the check box; the style rule already keeps the check box
            // disabled for the run-in style.
            if (rightAlignBox.isSelected()) {
                leaderCombo.setEnabled(true);
            } else {
                leaderCombo.setEnabled(false);
            }
            preview.setRightAlign(rightAlignBox.isSelected());
            preview.repaint();
        } else if (object == leaderCombo) {
            preview.setLeaderIndex(leaderCombo.getSelectedIndex());
            preview.repaint();
        } else if (object == formatCombo) {
            // Writes the static field, so the choice carries over to later panels; only format 0
            // allows editing.
            formatIndex = formatCombo.getSelectedIndex();
            editButton.setEnabled(formatIndex == 0);
            preview.setFormatIndex(formatIndex);
            preview.repaint();
        }
    }

    // The EButtonGroup change listener
    public void selected(EButtonGroup group, int index) {
        // Style 0 re-enables the check box and restores the leader combo only if the box is
        // checked. Style 1 disables both but keeps their selections, which toIndexCode still
        // reads.
        if (styleGroup == group) {
            if (index == 0) {
                rightAlignBox.setEnabled(true);
                if (rightAlignBox.isSelected()) {
                    leaderCombo.setEnabled(true);
                }
            } else {
                rightAlignBox.setEnabled(false);
                leaderCombo.setEnabled(false);
            }
        }
        // The preview style is updated for any group that reports here, not only styleGroup.
        preview.setStyleIndex(index);
        preview.repaint();
    }

    // 只在columnSpinner中起到作用
    public void stateChanged(ChangeEvent changeevent) {
        if (changeevent.getSource() == columnSpinner) {
            // Stepping up from the label text (value 0, text non-empty) jumps straight to 1.
            // Stepping down stops at the label, and reaching value 0 replaces the digit with
            // columnItems[0], with the caret moved to the start.
            if (columnSpinner.isUp()) {
                if (columnSpinner.getValue() == 0
                        && !columnSpinner.getEditor().getText().equals(""))
                    columnSpinner.setValue(1.0);
            } else {
                if (columnSpinner.getEditor().getText().equals(IndexLabels.columnItems[0])
                        || columnSpinner.getEditor().getText().equals("")) {
                    return;
                }
                if (columnSpinner.getValue() == 0) {
                    columnSpinner.getEditor().setText(IndexLabels.columnItems[0]);
                    columnSpinner.getEditor().setCaretPosition(0);
                }
            }
        }
    }

    /**
     * Returns true when the column text is invalid, after showing the range warning; it returns
     * false for the label text or any whole number from 0 to 4. For example, "5" warns and focuses
     * the editor, and "abc" warns and selects all the text.
     */
    boolean validateColumns() {
        String colstr = columnSpinner.getEditor().getText();
        if (colstr.equals(IndexLabels.columnItems[0])) {
            return false;
        }
        try {
            int ncol = Integer.parseInt(colstr.trim());
            if (ncol < 0 || ncol > 4) {
                MessageBox.showMessage(dialog, "w10275",
                        DlgUtility.getRangeText(0, 4), "");
                columnSpinner.getEditor().requestFocus();
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            MessageBox.showMessage(dialog, "w10275",
                    DlgUtility.getRangeText(0, 4), "");
            columnSpinner.getEditor().selectAll();
            return true;
        }
    }

    ESpinner getColumnSpinner() {
        return columnSpinner;
    }

    /**
     * To format settings
     **/
    String toIndexCode() {
        // Builds a code that parseSettings can read back. For example, indented style, 2 columns,
        // right alignment on, leader 1 and format 0 give " INDEX \c "2" \e \t "1" ".
        String options = " INDEX ";
        if (styleGroup.getSelectIndex() == 1) {
            options = options.concat("\\r ");
        }
        String columnSetting = columnSpinner.getEditor().getText().trim().trim();
        // The label text means automatic columns, so no \c switch is written.
        if (!columnSetting.equals(IndexLabels.columnItems[0])) {
            int ncol;
            try {
                // Empty or unparsable column text yields null instead of a code, so callers must
                // handle null.
                if (columnSetting.length() == 0) {
                    return null;
                }
                ncol = Integer.parseInt(columnSetting);
                // Only counts 1 to 4 produce a \c switch; 0 or values outside that range add
                // nothing.
                if (ncol > 0 && ncol < 5) {
                    options = options.concat("\\c \"" + ncol + "\" ");
                }
            } catch (NumberFormatException e) {
                return null;
            }

        }
        // Reads the box even when it is disabled by the run-in style.
        if (rightAlignBox.isSelected()) {
            options = options.concat("\\e ");
        }

        int tabLeader = leaderCombo.getSelectedIndex();
        // Leader index 0 writes no \t switch.
        if (tabLeader > 0) {
            options = options.concat("\\t \"" + tabLeader + "\" ");
        }

        int fmIndex = formatCombo.getSelectedIndex();
        if (fmIndex > 0) {
            // The last format entry writes a bare \h; any other non-zero format writes \h "M".
            if (fmIndex == formatCombo.getItemCount() - 1) {
                options = options.concat("\\h ");
            } else {
                options = options.concat("\\h \"M\" ");
            }
        }
        return options;
    }

    int getFormatIndex() {
        return formatIndex;
    }

    /**
     * Detaches every listener this panel registered and clears references. No other method may be
     * called afterwards, because the fields it uses become null.
     */
    void release() {
        flowRadio.removeActionListener(this);
        indentRadio.removeActionListener(this);
        rightAlignBox.removeActionListener(this);
        columnSpinner.removeChangeListener(this);
        styleGroup.removeEButtonGroupListener(this);

        leaderCombo.removeActionListener(this);
        formatCombo.removeActionListener(this);
        formatCombo = null;
        leaderCombo = null;
        markButton.removeActionListener(this);
        editButton.removeActionListener(this);
        editButton = null;
        markButton = null;
        flowRadio = null;
        indentRadio = null;
        styleGroup = null;
        scrollPane = null;
        previewHolder = null;
        // The preview gets its own release call before its reference is dropped.
        preview.release();
        preview = null;
        dialog = null;

        if (subDialog != null)
            subDialog = null;
        typeLabel = null;
        columnLabel = null;
        rightAlignBox = null;
        columnSpinner = null;
        items = null;
        leaderChar = null;
        callback = null;
        indexArgs = null;
    }
}
