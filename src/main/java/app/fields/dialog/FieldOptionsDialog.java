/*
 * Builds a dialog for editing one field's code by appending format and number switches picked from
 * lists. The field type selects rows of the FieldData tables and decides whether a general tab, a
 * field-specific tab or both are built. Each build method lays out a description area, a code
 * field and add/undo buttons, and registers the dialog itself as every listener. Add and undo
 * share one two-entry history, lastInserted. When both tabs exist, switching tabs copies the code
 * between their code fields. OK stores the shown tab's code for getCode. Focus moves are deferred
 * through run(), which reads pendingFocus.
 */
package app.fields.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ETabbedPane;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One object acts as the dialog and as the listener for every control it creates, so each handler
 * tells controls apart by comparing the event source with the fields.
 */
public class FieldOptionsDialog extends EDialog implements
        ChangeListener, ActionListener, MouseListener, KeyListener, ListSelectionListener, Runnable, FocusListener {

    /**
     * Size handed to init and used to place the OK and Cancel buttons at the bottom right; the tab
     * pane fills the space above them.
     */
    public static final int WIDTH = 330;

    public static final int HEIGHT = 280;

    private ETabbedPane tabs;

    /**
     * Copies of the tab pane's size; the build methods place their lower rows as offsets up from
     * tabHeight.
     */
    private int tabWidth;

    private int tabHeight;

    private ETextArea descriptionArea;

    private ETextField codeField;

    private EList formatList;

    private EList numberList;

    private EPanel generalPanel;

    private EButton addButton;

    private EButton undoAddButton;

    private ELabel generalTypeLabel;

    private ETextArea domainDescriptionArea;

    private ETextField domainCodeField;

    private EList domainFormatList;

    private EPanel domainPanel;

    private EButton domainAddButton;

    private EButton domainUndoButton;

    private ELabel domainTypeLabel;

    /**
     * Parallel to formatCodes: entry i is shown in formatList and formatCodes[i] is what gets
     * inserted. removeFirstItem keeps the two arrays aligned.
     */
    private String[] formatNames;

    private String[] formatCodes;

    private String[] domainFormats;

    /**
     * Field type, 50 or more; every FieldData lookup uses fieldType - 50 as its row.
     */
    private int fieldType;

    /**
     * Current code text; kept in step with the code fields by each insert, undo, tab switch and
     * OK.
     */
    private String code;

    /**
     * Index 0 holds the text of the last insertion and index 1 the one before. All three insert
     * methods and both undo buttons share it.
     */
    private String[] lastInserted = new String[2];

    /**
     * The list that the general tab's add button inserts from: formatList or numberList.
     */
    private EList activeList;

    private Dialog parentDialog;

    /**
     * Focus request for run(): 1 focuses OK, 2 focuses the code field of the shown tab, any other
     * value focuses the tab pane. It is not reset after run, so each caller sets it before
     * scheduling.
     */
    private int pendingFocus;

    /**
     * Shared by every instance: init takes the previous value and returns the one to keep for the
     * next dialog.
     */
    public static int lastState = 0;

    public FieldOptionsDialog(Dialog owner, boolean modal, int type, String code) {
        super(owner, modal);
        parentDialog = owner;
        fieldType = type;
        this.code = code;
        setTitle("域选项");
        initButtons();
        // show() comes last, after all tabs and listeners exist.
        lastState = init(lastState, WIDTH, HEIGHT);
        show();
    }

    /** Whether the dialog has options (a tab) for fields of kind type. */
    public static boolean hasOptions(int type) {
        // These are the case labels in configureType that build at least one tab, so this returns
        // true exactly when the dialog would show options.
        return java.util.Arrays.asList(55, 56, 57, 58, 59, 70, 71, 73, 74, 75, 76, 77, 78, 79, 80, 81, 86, 87, 88, 91, 93, 97,
            98, 99, 102, 111, 124, 125, 128, 129, 130).contains(type);
    }

    private void initButtons() {

        cancel = new EButton("取消");
        // Cancel sits flush with the bottom-right corner, and OK sits one button width plus
        // LINE_OFFSET to its left.
        cancel.added(panel, WIDTH - cancel.getPreferredSize().width, HEIGHT - cancel.getPreferredSize().height, this);

        ok = new EButton("确定");
        ok.added(panel, WIDTH - ok.getPreferredSize().width * 2 - CommonMetrics.LINE_OFFSET, HEIGHT
                - ok.getPreferredSize().height, this);

        ok.addActionListener(this);
        ok.addKeyListener(this);

        tabWidth = WIDTH;
        // The tab pane ends HALF_BORDER above the OK button's top edge.
        tabHeight = HEIGHT - ok.getPreferredSize().height - CommonMetrics.HALF_BORDER;

        tabs = new ETabbedPane();
        panel.add(tabs);
        tabs.setBounds(0, 0, tabWidth, tabHeight);

        // Runs last because the build methods need tabs, tabWidth and tabHeight to be set.
        configureType(fieldType);

    }

    // Field types start at 50; the tables in FieldData are indexed by type - 50.
    private void configureType(int type) {

        // Both rows are read for every type, including types that only get the field-specific tab.
        // For example, type 55 reads row 5.
        formatNames = FieldData.FORMAT_NAMES[type - 50];
        formatCodes = FieldData.FORMAT_CODES[type - 50];
        Loop:
        switch (type) {

        case 55:
        case 102:
        case 75:
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 88:
        case 111:
        case 125:
        case 128:
        case 124:
        case 129:
        case 130:
            buildSimpleTab();
            break Loop;

        case 56:
        case 57:
        case 58:
        case 93:
        case 97:
        case 98:
        case 99:
            buildFullTab();
            break Loop;

        case 59:
            buildSimpleTab();
            buildDomainTab();
            // The tab change listener is only added when two tabs exist, since stateChanged reads
            // both code fields.
            tabs.addChangeListener(this);
            break Loop;
        case 73:
        case 91:
            // Must run before buildSimpleTab, which builds formatList from formatNames. Types 73
            // and 91 therefore show and insert their formats without the first entry.
            removeFirstItem();
            buildSimpleTab();
            buildDomainTab();
            tabs.addChangeListener(this);
            break Loop;

        case 71:
            buildFullTab();
            buildDomainTab();
            tabs.addChangeListener(this);
            break Loop;

        case 70:
        case 74:
        case 81:
        case 86:
        case 87:

            buildDomainTab();
            break Loop;

        default:
            break Loop;
        }

        // pendingFocus is still 0 here, so the deferred run() gives the tab pane the first focus
        // once the dialog is shown.
        SwingUtilities.invokeLater(this);
    }

    private void buildFullTab() {

        int addButtonWidth = UIConstants.DPIAdjust(120);
        int listHeight = UIConstants.DPIAdjust(60);

        generalPanel = new EPanel();
        generalPanel.setBorder(null);
        tabs.addTab("通用开关", generalPanel);

        // The description area, its title, the code field, the code label and the type label are
        // stacked upward from the tab's bottom edge in ITEM_SPACING steps.
        descriptionArea = new ETextArea(FieldData.DESCRIPTIONS[fieldType - 50], generalPanel, CommonMetrics.LINE_OFFSET,
                tabHeight - CommonMetrics.ITEM_SPACING * 3 - CommonMetrics.HALF_BORDER, tabWidth
                        - CommonMetrics.LINE_OFFSET * 2, CommonMetrics.ITEM_SPACING * 2);

        new ETitle("说明", tabWidth - CommonMetrics.LINE_OFFSET * 2 - 3).added(generalPanel, CommonMetrics.LINE_OFFSET,
                tabHeight - CommonMetrics.ITEM_SPACING * 4 - CommonMetrics.HALF_BORDER);

        codeField = new ETextField(code, tabWidth - CommonMetrics.LINE_OFFSET * 2 - 3);
        codeField.added(generalPanel, CommonMetrics.LINE_OFFSET, tabHeight - CommonMetrics.ITEM_SPACING * 5
                - CommonMetrics.HALF_BORDER * 2);

        ELabel codeLabel = new ELabel("域代码(F):");
        codeLabel.added(generalPanel, CommonMetrics.LINE_OFFSET, tabHeight - CommonMetrics.ITEM_SPACING * 6
                - CommonMetrics.HALF_BORDER * 2);

        generalTypeLabel = new ELabel(FieldData.TYPE_LABELS[fieldType - 50]);
        generalTypeLabel.added(generalPanel, CommonMetrics.LINE_OFFSET * 4 + codeLabel.getPreferredSize().width,
                tabHeight - CommonMetrics.ITEM_SPACING * 6 - CommonMetrics.HALF_BORDER * 2);

        ELabel formatLabel = new ELabel("格式(O)", 'o');
        formatLabel.added(generalPanel, CommonMetrics.LINE_OFFSET, 0);

        // Two lists share the width. For example, with tabWidth 330 and a LINE_OFFSET of 5, each
        // gets (330 - 30) / 2 = 150.
        int listWidth = (tabWidth - CommonMetrics.LINE_OFFSET * 6) / 2;

        formatList = new EList(formatNames, listWidth, 60, true);
        formatList.added(generalPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING);
        formatList.setTitleLabel(formatLabel);
        formatList.addMouseListener(this);
        formatList.addKeyListener(this);
        formatList.setSelectedIndex(0);
        // Added after setSelectedIndex(0), so the initial selection fires no valueChanged.
        formatList.addListSelectionListener(this);
        formatList.addFocusListener(this);

        int numberListX = CommonMetrics.LINE_OFFSET * 2 + listWidth;

        ELabel numberLabel = new ELabel("数字(N)", 'n');
        numberLabel.added(generalPanel, numberListX, 0);

        numberList = new EList(FieldData.NUMBER_NAMES, tabWidth - CommonMetrics.LINE_OFFSET * 3 - listWidth - 2,
                UIConstants.DPIAdjust(60), true);
        numberList.added(generalPanel, numberListX, CommonMetrics.ITEM_SPACING);

        numberList.setTitleLabel(numberLabel);
        numberList.addMouseListener(this);
        numberList.addKeyListener(this);
        numberList.addListSelectionListener(this);
        // The number list starts with nothing selected, so activeList is formatList until a number
        // is picked.
        numberList.getSelectionModel().clearSelection();
        numberList.addFocusListener(this);

        addButton = new EButton("添加到域(A)", 'a');

        // The add button ends one LINE_OFFSET left of the number list, and the undo button starts
        // at the number list's x, so the pair straddles the gap between the two lists.
        addButton.added(generalPanel, numberListX - CommonMetrics.LINE_OFFSET
                - (addButtonWidth - CommonMetrics.LINE_OFFSET * 3 - UIConstants.DPIAdjust(4)), CommonMetrics.HALF_BORDER
                + CommonMetrics.ITEM_SPACING + listHeight, addButtonWidth
                - CommonMetrics.LINE_OFFSET * 3 - UIConstants.DPIAdjust(4), this);

        addButton.addActionListener(this);

        undoAddButton = new EButton("撤销添加(U)", 'u');
        undoAddButton.added(generalPanel, numberListX, CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING
                + listHeight, addButtonWidth - CommonMetrics.LINE_OFFSET * 3
                - UIConstants.DPIAdjust(4), this);

        undoAddButton.addActionListener(this);
        undoAddButton.setEnabled(false);

        // The format list starts out selected, so additions go to it until the number list is
        // chosen.
        activeList = formatList;

    }

    private void buildSimpleTab() {
        int addButtonWidth = UIConstants.DPIAdjust(120);
        int listHeight = UIConstants.DPIAdjust(90);

        generalPanel = new EPanel();
        generalPanel.setBorder(null);
        tabs.addTab("通用开关", generalPanel);

        descriptionArea = new ETextArea(FieldData.DESCRIPTIONS[fieldType - 50], generalPanel, CommonMetrics.LINE_OFFSET,
                tabHeight - CommonMetrics.ITEM_SPACING * 3 - CommonMetrics.HALF_BORDER, tabWidth
                        - CommonMetrics.LINE_OFFSET * 2, CommonMetrics.ITEM_SPACING * 2);

        new ETitle("说明", tabWidth - CommonMetrics.LINE_OFFSET * 2 - 3).added(generalPanel, CommonMetrics.LINE_OFFSET,
                tabHeight - CommonMetrics.ITEM_SPACING * 4 - CommonMetrics.HALF_BORDER);

        codeField = new ETextField(code, tabWidth - CommonMetrics.LINE_OFFSET * 2 - 3);
        codeField.added(generalPanel, CommonMetrics.LINE_OFFSET, tabHeight - CommonMetrics.ITEM_SPACING * 5
                - CommonMetrics.HALF_BORDER * 2);

        ELabel codeLabel = new ELabel("域代码(F):");
        codeLabel.added(generalPanel, CommonMetrics.LINE_OFFSET, tabHeight - CommonMetrics.ITEM_SPACING * 6
                - CommonMetrics.HALF_BORDER * 2);

        generalTypeLabel = new ELabel(FieldData.TYPE_LABELS[fieldType - 50]);
        generalTypeLabel.added(generalPanel, CommonMetrics.LINE_OFFSET * 4 + codeLabel.getPreferredSize().width,
                tabHeight - CommonMetrics.ITEM_SPACING * 6 - CommonMetrics.HALF_BORDER * 2);

        ELabel formatLabel = new ELabel("格式(O)", 'o');
        formatLabel.added(generalPanel, CommonMetrics.LINE_OFFSET, 0);

        // In this layout formatList has no selection or focus listener, so the description stays
        // the per-type text and activeList stays formatList.
        formatList = new EList(formatNames, tabWidth - addButtonWidth, listHeight, true);
        formatList.added(generalPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING);
        formatList.setTitleLabel(formatLabel);
        formatList.addMouseListener(this);
        formatList.addKeyListener(this);
        formatList.setSelectedIndex(0);

        addButton = new EButton("添加到域(A)", 'a');
        addButton.added(generalPanel, tabWidth - addButtonWidth + CommonMetrics.LINE_OFFSET * 2,
                CommonMetrics.ITEM_SPACING, addButtonWidth - CommonMetrics.LINE_OFFSET * 3 - UIConstants.DPIAdjust(4),
                this);
        addButton.addActionListener(this);

        undoAddButton = new EButton("撤销添加(U)", 'u');
        undoAddButton.added(generalPanel, tabWidth - addButtonWidth + CommonMetrics.LINE_OFFSET * 2,
                CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING * 2 + 3, addButtonWidth
                        - CommonMetrics.LINE_OFFSET * 3 - UIConstants.DPIAdjust(4), this);
        undoAddButton.addActionListener(this);
        undoAddButton.setEnabled(false);

        activeList = formatList;
    }

    private void buildDomainTab() {

        int addButtonWidth = UIConstants.DPIAdjust(120);
        int listHeight = UIConstants.DPIAdjust(90);

        domainPanel = new EPanel();
        domainPanel.setBorder(null);
        tabs.addTab("域专用开关", domainPanel);

        // Shows the description for index 0, which matches the selection set on domainFormatList
        // below.
        domainDescriptionArea = new ETextArea(FieldData.DOMAIN_DESCRIPTIONS[fieldType - 50][0], domainPanel,
                CommonMetrics.LINE_OFFSET, tabHeight - CommonMetrics.ITEM_SPACING * 3 - CommonMetrics.HALF_BORDER,
                tabWidth - CommonMetrics.LINE_OFFSET * 2, CommonMetrics.ITEM_SPACING * 2);

        new ETitle("说明", tabWidth - CommonMetrics.LINE_OFFSET * 2 - 3).added(domainPanel, CommonMetrics.LINE_OFFSET,
                tabHeight - CommonMetrics.ITEM_SPACING * 4 - CommonMetrics.HALF_BORDER);

        domainCodeField = new ETextField(code, tabWidth - CommonMetrics.LINE_OFFSET * 2 - 3);
        domainCodeField.added(domainPanel, CommonMetrics.LINE_OFFSET, tabHeight - CommonMetrics.ITEM_SPACING * 5
                - CommonMetrics.HALF_BORDER * 2);

        ELabel codeLabel = new ELabel("域代码(F):");
        codeLabel.added(domainPanel, CommonMetrics.LINE_OFFSET, tabHeight - CommonMetrics.ITEM_SPACING * 6
                - CommonMetrics.HALF_BORDER * 2);

        domainTypeLabel = new ELabel(FieldData.TYPE_LABELS[fieldType - 50]);
        domainTypeLabel.added(domainPanel, CommonMetrics.LINE_OFFSET * 4 + codeLabel.getPreferredSize().width,
                tabHeight - CommonMetrics.ITEM_SPACING * 6 - CommonMetrics.HALF_BORDER * 2);

        ELabel formatLabel = new ELabel("格式(O)", 'o');
        formatLabel.added(domainPanel, CommonMetrics.LINE_OFFSET, 0);

        // The same strings are listed and inserted: insertDomainFormat appends domainFormats[i]
        // itself.
        domainFormats = FieldData.DOMAIN_FORMATS[fieldType - 50];

        domainFormatList = new EList(domainFormats, tabWidth - addButtonWidth, listHeight, true);

        domainFormatList.added(domainPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING);
        domainFormatList.setTitleLabel(formatLabel);
        domainFormatList.addKeyListener(this);
        domainFormatList.addMouseListener(this);
        domainFormatList.setSelectedIndex(0);
        domainFormatList.addListSelectionListener(this);

        domainAddButton = new EButton("添加到域(A)", 'a');

        domainAddButton.added(domainPanel, tabWidth - addButtonWidth + CommonMetrics.LINE_OFFSET * 2,
                CommonMetrics.ITEM_SPACING, addButtonWidth - CommonMetrics.LINE_OFFSET * 3 - UIConstants.DPIAdjust(4),
                this);

        domainAddButton.addActionListener(this);

        domainUndoButton = new EButton("撤销添加(U)", 'u');
        domainUndoButton.added(domainPanel, tabWidth - addButtonWidth + CommonMetrics.LINE_OFFSET * 2,
                CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING * 2 + 3, addButtonWidth
                        - CommonMetrics.LINE_OFFSET * 3 - UIConstants.DPIAdjust(4), this);

        domainUndoButton.addActionListener(this);
        domainUndoButton.setEnabled(false);
    }

    private void removeFirstItem() {
        // Builds shorter copies instead of changing the arrays in place, so the FieldData rows are
        // left as they were. It needs at least one entry in each array.
        String[] tempNames = new String[formatNames.length - 1];
        System.arraycopy(formatNames, 1, tempNames, 0, formatNames.length - 1);
        formatNames = tempNames;

        String[] tempCodes = new String[formatCodes.length - 1];
        System.arraycopy(formatCodes, 1, tempCodes, 0, formatCodes.length - 1);
        formatCodes = tempCodes;
    }

    private void insertFormat() {
        undoAddButton.setEnabled(true);
        // The previous insertion moves to index 1 so an undo can restore it as the new last
        // insertion.
        lastInserted[1] = lastInserted[0];
        // A separating space is added only when the text does not already end in one. For example,
        // "ABC" plus "X" inserts " X" and gives "ABC X", while "ABC " inserts just "X".
        if (codeField.getText().endsWith(" ")) {
            lastInserted[0] = formatCodes[formatList.getSelectedIndex()];
        } else {
            lastInserted[0] = " ".concat(formatCodes[formatList.getSelectedIndex()]);
        }
        code = codeField.getText().concat(lastInserted[0]);
        codeField.setText(code);
        // Focus moves to OK after the text change, through the deferred run().
        pendingFocus = 1;
        SwingUtilities.invokeLater(this);
    }

    private void insertNumber() {
        undoAddButton.setEnabled(true);
        lastInserted[1] = lastInserted[0];
        if (codeField.getText().endsWith(" ")) {
            lastInserted[0] = FieldData.NUMBER_CODES[numberList.getSelectedIndex()];
        } else {
            lastInserted[0] = " ".concat(FieldData.NUMBER_CODES[numberList.getSelectedIndex()]);
        }
        code = codeField.getText().concat(lastInserted[0]);
        codeField.setText(code);
        pendingFocus = 1;
        SwingUtilities.invokeLater(this);
    }

    /**
     * Mirrors insertFormat for the field-specific tab, with its own code field and undo button but
     * the same lastInserted history.
     */
    private void insertDomainFormat() {
        domainUndoButton.setEnabled(true);
        lastInserted[1] = lastInserted[0];
        if (domainCodeField.getText().endsWith(" ")) {
            lastInserted[0] = domainFormats[domainFormatList.getSelectedIndex()];
        } else {
            lastInserted[0] = " ".concat(domainFormats[domainFormatList.getSelectedIndex()]);
        }
        code = domainCodeField.getText().concat(lastInserted[0]);
        domainCodeField.setText(code);
        pendingFocus = 1;
        SwingUtilities.invokeLater(this);

    }

    @Override
    public void stateChanged(ChangeEvent e) { // tab index changes

        // Only the tab pane is registered, but the source is checked anyway.
        if (e.getSource() != tabs) {
            return;
        }
        // Copies the code from the tab being left into the tab being shown, so edits made on
        // either tab carry over.
        if (tabs.getSelectedComponent() == generalPanel) {
            code = domainCodeField.getText();
            codeField.setText(code);
        } else {
            code = codeField.getText();
            domainCodeField.setText(code);
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        if (source == ok) {
            // The code of the tab shown is the dialog's result, read back with getCode.
            code = (codeField != null && (domainCodeField == null || tabs.getSelectedComponent() == generalPanel)
                    ? codeField : domainCodeField).getText();
            close();
        } else if (source == addButton) {
            // The general add button has no list of its own; activeList, set by selection, focus,
            // double-click or Enter, decides which table supplies the code.
            if (activeList == numberList)
                insertNumber();
            else
                insertFormat();

        } else if (source == undoAddButton) {
            // Disabled after one undo. Only a new insertion enables it again, so at most one step
            // is undone per add.
            undoAddButton.setEnabled(false);
            String text = codeField.getText();
            // Removes text only if the field still ends with the last insertion. If the user
            // edited the end since then, nothing changes, but the button is still disabled. For
            // example, "ABC X" with last insertion " X" becomes "ABC".
            if (text.endsWith(lastInserted[0])) {
                code = text.substring(0, text.length() - lastInserted[0].length());
                // The insertion before it becomes the one a later undo would remove.
                lastInserted[0] = lastInserted[1];
                codeField.setText(code);
                pendingFocus = 1;
                SwingUtilities.invokeLater(this);
            }
        } else if (source == domainAddButton) {
            insertDomainFormat();

        } else if (source == domainUndoButton) {
            domainUndoButton.setEnabled(false);

            String text = domainCodeField.getText();
            if (text.endsWith(lastInserted[0])) {
                code = text.substring(0, text.length() - lastInserted[0].length());
                lastInserted[0] = lastInserted[1];
                domainCodeField.setText(code);
                pendingFocus = 1;
                SwingUtilities.invokeLater(this);
            }
        }

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A left double-click inserts from the clicked list. It sets activeList first so a later
        // add-button press uses the same list.
        if (SwingUtilities.isLeftMouseButton(e) && e.getSource() == formatList && e.getClickCount() >= 2) {
            activeList = formatList;
            insertFormat();
        } else if (SwingUtilities.isLeftMouseButton(e) && e.getSource() == domainFormatList && e.getClickCount() >= 2) {
            insertDomainFormat();
        } else if (SwingUtilities.isLeftMouseButton(e) && e.getSource() == numberList && e.getClickCount() >= 2) {
            activeList = numberList;
            insertNumber();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {

        // Up arrow on OK sends focus back to the shown tab's code field, with its text selected.
        if (e.getKeyCode() == KeyEvent.VK_UP && e.getSource() == ok) {
            pendingFocus = 2;
            SwingUtilities.invokeLater(this);
        }

    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Enter typed in a list inserts that list's selected entry, the same way a double-click
        // does.
        if (e.getKeyChar() == '\n' && e.getSource() == formatList) {
            activeList = formatList;
            insertFormat();
        } else if (e.getKeyChar() == '\n' && e.getSource() == domainFormatList) {
            insertDomainFormat();
        } else if (e.getKeyChar() == '\n' && e.getSource() == numberList) {
            activeList = numberList;
            insertNumber();
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {

        if (e.getSource() == domainFormatList) {
            // Field-specific descriptions are indexed by the selected entry. General formats share
            // one description per type.
            domainDescriptionArea.setText(FieldData.DOMAIN_DESCRIPTIONS[fieldType - 50][domainFormatList
                    .getSelectedIndex()]);
        } else if (e.getSource() == formatList) {

            // Deselection caused by clearSelection on the other list is ignored and leaves
            // activeList on the list that keeps the selection.
            if (formatList.getSelectedIndex() == -1) {
                return;
            }
            activeList = formatList;
            // Selecting a format clears any number selection, so at most one of the two lists has
            // a selection.
            descriptionArea.setText(FieldData.DESCRIPTIONS[fieldType - 50]);
            if (numberList != null) {
                numberList.clearSelection();
            }
        } else if (e.getSource() == numberList) {

            if (numberList.getSelectedIndex() == -1) {
                return;
            }
            activeList = numberList;
            formatList.clearSelection();

            // The number list has one fixed description, whatever entry is selected.
            descriptionArea.setText("数字显示选项(数字图片开关)");
        }

    }

    // Moves the focus as requested by pendingFocus.
    @Override
    public void run() {
        // Runs on the event thread after the current event finishes, so the focus change is not
        // undone by the event that caused it.
        if (pendingFocus == 1) {
            ok.requestFocus();
        } else if (pendingFocus == 2) {
            // Tab index 0 is the general tab when there is one; a field with only the field-specific
            // tab has no general code field.
            if (tabs.getSelectedIndex() == 0 && codeField != null) {
                codeField.selectAll();
                codeField.requestFocus();
            } else {
                domainCodeField.selectAll();
                domainCodeField.requestFocus();
            }
        } else {
            tabs.requestFocus();
        }

    }

    @Override
    public void focusGained(FocusEvent e) {
        Object source = e.getSource();

        // Keeps activeList on the list that last received focus while it has a selection.
        if (source == formatList && formatList.getSelectedIndex() != -1) {
            activeList = formatList;
        } else if (source == numberList && numberList.getSelectedIndex() != -1) {
            activeList = numberList;
        }
    }

    @Override
    public void focusLost(FocusEvent e) {

    }

    @Override
    protected void extraAction() {
        // Removes the two listeners that initButtons added to OK.
        ok.removeActionListener(this);
        ok.removeKeyListener(this);
    }

    /**
     * The field code as edited, after OK; before that, the code passed in.
     */
    public String getCode() {
        return code;
    }
}
