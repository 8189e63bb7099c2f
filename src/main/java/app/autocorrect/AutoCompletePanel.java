package app.autocorrect;

import emo.commonkit.ColorUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;
import emo.system.AutoTextLog;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.text.TextUtil;
import app.model.table.cell.TableModelCell;

import app.ui.form.FieldMetrics;
import app.ui.LayoutConstants;

import app.editor.format.options.AutoFormatConfig;
import app.editor.auto.config.AutoTextEntries;
import app.editor.text.TextRange;
import app.ribbon.shape.SelectionType;
import app.view.selection.SelectionState;
import app.view.selection.TableUnits;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/***********************************************************************************
 * Auto-complete tab contents for auto correct dialog
 ***********************************************************************************/
public class AutoCompletePanel extends EPanel implements ComponentEventListener, ActionListener, WindowListener, KeyListener, MouseListener, ListSelectionListener {
    private AppContext2 document; // Host context
    private AutoCorrectDialog dialog; // Auto correct dialog
    private Vector items; // Available AutoText entries
    private String currentText; // Sample text for AutoText entry
    private EList list; // List of AutoText entries
    private EPanel panel; // Container panel
    private ECheckBox checkBox; // Auto-complete display toggle
    protected ETextField textField; // AutoText entry input field
    public ELabel previewLabel; // Preview text box
    private EButton addButton; // Add entry button
    private EButton deleteButton; // Delete entry button
    private EButton insertButton; // Insert entry button
    private EButton toolbarButton; // Show toolbar button
    private ETextArea hintArea; // Tip text area
    private ELabel previewTitle; // Preview label text
    private ELabel tipLabel; // Entry field label
    private boolean listSyncEnabled = true; // List scroll selection sync flag
    private boolean refreshOnChange = true; // Refresh list on data change flag
    private boolean selectingFromList; // Flag to prevent re-entrant selection feedback
    private boolean showSuggestions; // Initial auto-complete display state
    private boolean readOnly; // Adding and inserting are not allowed for the current selection

    /**
     * Constructor for auto-complete panel
     * @param dialog Auto correct dialog instance
     * @param param Initialization parameter
     */
    public AutoCompletePanel(AutoCorrectDialog dialog, int param) {
        this.dialog = dialog;

        document = dialog.getHost();
        // Load AutoText entries from document
        items = AutoTextEntries.load(dialog.getHost(), false); // Load auto-complete entries

        // Initialize UI components
        initComponents();

        // Enable or disable "Show toolbar" button
        updateToolbarButton();

        // Register as window listener
        dialog.addWindowListener(this);
    }

    /**
     * Enable or disable all controls
     * @param enabled Enabled state
     */
    public void setControlsEnabled(boolean enabled) {
        list.setEnabled(enabled); // List
        checkBox.setEnabled(enabled); // Toggle
        textField.setEnabled(enabled); // Input
        // Enabling does not turn the hint, Add or preview back on. Only the shared controls are
        // restored.
        if(!enabled) {
            hintArea.setEnabled(enabled); // Tip
            addButton.setEnabled(!readOnly && enabled); // Add button
            previewTitle.setEnabled(enabled); // Preview label
            // The preview text has no enabled state here, so it is greyed by colour instead.
            previewLabel.setForeground(ColorUtil.createColor(212, 208, 200, 150)); // Preview text
        }

        repaint(); // Repaint panel
    }

    /* Save the auto-complete display state */
    public void saveCheckBoxState() {
        AutoFormatConfig.setAutoComplete(document, checkBox.isSelected());
    }

    /* Dialog callback on finish */
    public void onFinish() {
    }

    /**
     * Each change to the text field re-runs the filter while refreshOnChange is set.
     */
    public void onItemAdded(ComponentEvent event) {
        if (refreshOnChange)
            filterList();
    }

    public void onItemRemoved(ComponentEvent event) {
        if (refreshOnChange)
            filterList();
    }

    public void onItemUpdated(ComponentEvent event) {
        if (refreshOnChange)
            filterList();
    }

    public void onItemSelected(ComponentEvent event) {
    }

    /**
     * Initialize all dialog UI components
     */
    private void initComponents() {
        setBorder(null);

        // Title width in spaces, derived from the entry label width
        ELabel txt = new ELabel("在此输入自动文集条目(U):"); // 'Type AutoText entry here'
        Dimension labelSize = txt.getPreferredSize();
        // Number of spaces in the container title. For example, a 160-pixel label with a divisor
        // of 4 and an addend of 6 gives 46.
        int total = labelSize.width / UIConstants.DPIAdjust(4) + UIConstants.DPIAdjust(6);

        // Add container panel
        int cprheight = LayoutConstants.HALF_BORDER + LayoutConstants.ROW_SPACING_B + LayoutConstants.ITEM_SPACING + LayoutConstants.HALF_BORDER;

        String str = "                                                                                                                     ";
        // Takes a prefix only when the blank string is long enough. Otherwise the whole blank
        // string is used.
        if (str.length() > total + 1) {
            panel = new EPanel(str.substring(0, total), dialog.contentWidth - UIConstants.DPIAdjust(23), AutoCorrectDialog.contentHeight - LayoutConstants.ICON_SIZE_SMALL - LayoutConstants.TAB_GAP - cprheight - UIConstants.DPIAdjust(4));
        } else {
            panel = new EPanel(str, dialog.contentWidth - UIConstants.DPIAdjust(23), AutoCorrectDialog.contentHeight - LayoutConstants.ICON_SIZE_SMALL - LayoutConstants.TAB_GAP - cprheight - UIConstants.DPIAdjust(4));
        }
        panel.added(this, LayoutConstants.LINE_OFFSET, cprheight);

        // Check if text selection is read-only
        DocSession ie = DocumentAccess.getSession(dialog.getHost());
        if (ie != null) {
            int type = SelectionState.getContentType(ie); // Content type
            // A selection of these content types makes the panel read-only, which keeps Add and
            // Insert off.
            if (type == 2 || type == 8 || type == 9 || type == 3 || type == 4) {
                readOnly = true; // Set read-only state
            }
        }

        currentText = readEntryText(dialog.getHost());
        textField = new ETextField(currentText, FieldMetrics.ENTRY_WIDTH);
        tipLabel = new ELabel("在此输入自动文集条目(U):", 'u');
        textField.added(panel, FieldMetrics.ANCHOR_X, 0, tipLabel, -1, dialog);

        showSuggestions = AutoFormatConfig.isAutoComplete(document);
        // Show auto-complete content while typing:
        checkBox = new ECheckBox(" 输入时显示自动完成的内容(S)", showSuggestions, 's', dialog);
        checkBox.added(this, LayoutConstants.LINE_OFFSET, LayoutConstants.HALF_BORDER);

        // Accept auto-complete content, please press Enter key.
        hintArea = new ETextArea(" 如接受自动完成的内容，请按 Enter 键。", this, 3 * LayoutConstants.LINE_OFFSET, LayoutConstants.HALF_BORDER + LayoutConstants.ROW_SPACING_B, dialog.contentWidth - 3 * LayoutConstants.LINE_OFFSET, 2 * LayoutConstants.ITEM_SPACING);
        int buttonWidth = 0; // Button width
        int buttonX = FieldMetrics.ANCHOR_X + FieldMetrics.ENTRY_WIDTH + LayoutConstants.LINE_OFFSET;

        // Button width fits the widest button text
        FontMetrics fm = getFontMetrics(UIConstants.FONT);
        // Add(A), Delete(D), Insert(I), Toolbar(T)
        buttonWidth = Math.max(fm.stringWidth("添加(A)"), fm.stringWidth("删除(D)"));
        buttonWidth = Math.max(buttonWidth, fm.stringWidth("插入(I)"));
        buttonWidth = Math.max(buttonWidth, fm.stringWidth("工具栏(T)"));
        buttonWidth = buttonWidth + (2 * LayoutConstants.HALF_BORDER);

        //  Add(A):
        addButton = new EButton("添加(A)", 'a', panel, buttonX, LayoutConstants.ITEM_SPACING, buttonWidth, dialog);
        // Delete(D):
        deleteButton = new EButton("删除(D)", 'd', panel, buttonX, addButton.getY() + LayoutConstants.HALF_BORDER + LayoutConstants.ICON_SIZE_SMALL, buttonWidth, dialog);

        // Insert(I):
        insertButton = new EButton("插入(I)", 'i', panel, buttonX, deleteButton.getY() + LayoutConstants.HALF_BORDER + LayoutConstants.ICON_SIZE_SMALL, buttonWidth, dialog);

        // Toolbar(T)
        toolbarButton = new EButton("工具栏(T)", 't', panel, buttonX, insertButton.getY() + LayoutConstants.HALF_BORDER + LayoutConstants.ICON_SIZE_SMALL, buttonWidth, dialog);

        // Auto-complete entry list
        list = new EList(items, FieldMetrics.ENTRY_WIDTH, FieldMetrics.LIST_WIDTH, true);

        // Default to disabled state
        addButton.setEnabled(false);
        deleteButton.setEnabled(false);
        insertButton.setEnabled(false);

        list.clearSelection();
        // Disable focus – ensure text box retains focus
        list.setFocusable(false);
        list.added(panel, FieldMetrics.ANCHOR_X, LayoutConstants.ITEM_SPACING + LayoutConstants.CELL_SPACING);

        previewTitle = new ELabel("预览"); // Preview

        // Preview label
        previewTitle.added(panel, FieldMetrics.ANCHOR_X, FieldMetrics.PREVIEW_Y);

        // Preview box content panel
        JPanel pv = new JPanel();
        pv.setLayout(new BorderLayout());
        pv.setBackground(UIConstants.WINDOW_BACKCOLOR);
        previewLabel = new ELabel("");
        previewLabel.setVerticalAlignment(JLabel.TOP);
        previewLabel.setText(currentText);
        previewLabel.setForeground(Color.black);
        previewLabel.putClientProperty("K_FP", "K_FP");
        pv.add(previewLabel, BorderLayout.CENTER);

        // Preview box content panel
        EBeanUtilities.added(pv, panel, FieldMetrics.ANCHOR_X, previewTitle.getY() + LayoutConstants.ITEM_SPACING,
                FieldMetrics.ENTRY_WIDTH, FieldMetrics.LIST_HEIGHT);

        // Initialize other components
        textField.addKeyListener(this);
        textField.getEventSupport().addComponentEventListener(this);
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        insertButton.addActionListener(this);
        toolbarButton.addActionListener(this);
        list.addListSelectionListener(this);
        list.addMouseListener(this);
        filterList();
        textField.requestFocus();
    }

    /**
     * Get the selected text for an AutoText entry, limited to 32 characters
     *
     * @return Text content
     */
    public static String readEntryText(AppContext2 document) {
        DocSession ie = DocumentAccess.getSession(document);

        String str = ""; // Text content
        if (ie != null) {
            // Reads no more than 64 units from the selection start, however long the selection is.
            TextRange p = TextUtil.sliceText(ie.getStory(), ie.getStart(),
                    Math.min(ie.getEnd(), ie.getStart() + 64) - ie.getStart());

            // A selection of only whitespace gives an empty entry text.
            if (p == null || p.toString().trim().length() == 0)
                str = "";
            else {
                str = p.toString();
            }

            int len = 0;
            // Counts code points, treating a surrogate pair as one, and cuts at the 32nd. The
            // slice is at most 64 UTF-16 units, so even 32 pairs fit. Once cut, the shorter string
            // ends the loop. For example, 40 plain characters become the first 32.
            for (int i = 0; i < str.length() - 1; i++) {
                if (SelectionType.isSurrogatePair(str.charAt(i),
                        str.charAt(i + 1))) // Surrogate pairs
                {
                    i++;
                }

                len++;
                if (len == 32)
                    str = str.substring(0, i + 1);
            }
        }

        return str;
    }

    /**
     * Set selection information based on list selection
     */
    private void updateFromSelection() {
        Object val = null;

        // If selected list entry is not null:
        if (list.getModel().getSize() > 0 && list.getSelectedValue() != null) {
            // Skipped while the list is being synced from the text field
            if (listSyncEnabled) {
                val = list.getSelectedValue().toString();
                // selectingFromList is raised while the text is set, so the filterList this may
                // trigger leaves the list selection alone.
                if (!selectingFromList) {
                    selectingFromList = true;
                    textField.setText(val.toString());
                    selectingFromList = false;
                }
                textField.requestFocus(); // Request input focus
                textField.selectAll(); // Select entire text in box

                // Set preview box text
                previewLabel.setText(new HeaderFooterText(dialog.getHost(), val.toString()).getHeaderText());
            }

            addButton.setEnabled(false); // Disable add button
            deleteButton.setEnabled(true); // Enable delete button

            DocSession ie = DocumentAccess.getSession(dialog.getHost());
            // Start position of current selection
            long selstart = ie.getStart();
            // End position of current selection
            long selend = ie.getEnd();
            long[] sps = new long[2];
            sps[0] = selstart;
            sps[1] = selend;
            // Insert stays off when the selection starts in a table cell whose range is protected.
            TableModelCell cellAttr = TableUnits.cellAt(selstart, ie.getStory());
            if (cellAttr != null && SelectionState.isRangeProtected(ie, sps, cellAttr)) {
                insertButton.setEnabled(false);
            } else {
                insertButton.setEnabled(!readOnly); // Enable insert button
            }
        }
    }

    /**
     * Find current selected item in auto text list and display it in input box
     */
    private void filterList() {
        // Matching ignores case and uses at most the first 32 characters typed.
        String str = textField.getText().toUpperCase();
        if (str.length() > 32)
            str = str.substring(0, 32);
        int sz = list.getModel().getSize();
        if (str.length() > 0 && sz > 0) {
            // With no prefix match, the list scrolls to the top.
            int idx = 0; // Item index for autoscroll
            boolean match = false; // Whether item matches typed text

            // Find the first entry starting with the typed text
            for (int r = 0; r < sz; r++) {
                String txt = list.getModel().getElementAt(r).toString().toUpperCase();
                if (txt.startsWith(str)) {
                    // Get index of initial match
                    idx = r;
                    match = (txt.equals(str));
                    break;
                }
            }

            // Suppress list selection handling while syncing
            listSyncEnabled = false;
            list.ensureIndexIsVisible(idx);
            if (match) {
                // Skipped while updateFromSelection is writing the selected entry into the text
                // field, so that write does not reselect the list.
                if (!selectingFromList) {
                    selectingFromList = true;
                    list.setSelectedIndex(idx);
                    selectingFromList = false;
                }

                insertButton.setEnabled(!readOnly && !isSelectionProtected());
                dialog.setButton(insertButton, null);
                addButton.setEnabled(false);
                deleteButton.setEnabled(true);

                // Show preview of the matched item
                Object val = list.getSelectedValue();
                if (val != null)
                    previewLabel.setText(new HeaderFooterText(dialog.getHost(), val.toString()).getHeaderText());
            } else {
                // Typed text does not match any item in list
                dialog.setButton(addButton, null);
                addButton.setEnabled(!readOnly);
                deleteButton.setEnabled(false);
                insertButton.setEnabled(false);
                list.clearSelection(); // Clear selection
            }
        } else {
            // Reached when the field is empty or the list has no entries. Add is possible only in
            // the second case.
            dialog.setButton(dialog.okButton, null); // Set default dialog button
            addButton.setEnabled(!readOnly && str.length() > 0); // Enable add button
            deleteButton.setEnabled(false); // Disable delete button
            insertButton.setEnabled(false); // Disable insert button
            if (!selectingFromList)
                list.clearSelection(); // Clear selection

            previewLabel.setText(textField.getText()); // Set preview text
        }

        listSyncEnabled = true; // Enable list update handling
    }

    /**
     * Whether the selection starts in a table cell whose range is protected
     */
    private boolean isSelectionProtected() {
        DocSession ie = DocumentAccess.getSession(dialog.getHost());
        if (ie == null)
            return false;
        long[] sps = new long[2];
        sps[0] = ie.getStart();
        sps[1] = ie.getEnd();
        TableModelCell cellAttr = TableUnits.cellAt(sps[0], ie.getStory());
        return cellAttr != null && SelectionState.isRangeProtected(ie, sps, cellAttr);
    }

    /**
     * Show toolbar
     */
    private void enableFeature() {
        // Shows toolbar 29 only if it is hidden, then closes the dialog either way.
        if (!dialog.getHost().toolbarVisibility.isVisible(29)) {
            dialog.getHost().toolbarVisibility.setVisible(29, true);
        }
        dialog.closeDialog();
    }

    /**
     * Update toolbar button state
     */
    private void updateToolbarButton() {
        // Enabled only when the host is not locked and that toolbar is hidden.
        boolean state = !dialog.getHost().locked &&
                !dialog.getHost().toolbarVisibility.isVisible(29);
        toolbarButton.setEnabled(state);
    }

    /* Insert selected item in list */
    private void insertSelected() {
        if (list.getModel().getSize() > 0 && list.getSelectedIndex() >= 0) {
            String str = list.getSelectedValue().toString();
            // These two entries are expanded through HeaderFooterText before insertion. An empty
            // result inserts nothing and leaves the dialog open.
            if (str.equals("签名单位") || str.equals("签名"))
                str = new HeaderFooterText(dialog.getHost(), str).getHeaderText();
            if (str == null || "".equals(str))
                return;

            dialog.getHost().getCommandHandler().doSpecial(3, 95, 0, str);
            // The checkbox state is saved here because the dialog closes straight after the
            // insert.
            saveCheckBoxState();
            dialog.closeDialog();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == addButton) {
            // Insert new entry:
            String str = textField.getText().toString();
            int len = 0;
            int ctl = 0;
            String temp1 = null;
            // Same code-point count as readEntryText. ctl counts surrogate pairs, so str.length()
            // - ctl is the code-point length. For example, 40 units holding 4 pairs is 36 code
            // points, which is cut to the first 32.
            for (int a = 0; a < str.length() - 1; a++) {
                if (SelectionType.isSurrogatePair(str.charAt(a),
                        str.charAt(a + 1))) // Surrogate pairs
                {
                    ctl++;
                    a++;
                }

                len++;
                if (len == 32)
                    temp1 = str.substring(0, a + 1);
            }

            // If length exceeds 32 characters, truncate content
            if (str.length() - ctl > 32)
                str = temp1; // First 32 characters

            AutoTextEntries.add(dialog.getHost(), str);
            AutoTextLog.add(dialog.getHost(), str);

            // The list is redrawn from the items vector, and the new entry's controls are reset.
            list.setListData(items); // Refresh complete list

            // Button state:
            addButton.setEnabled(false);
            textField.setText("");
            previewLabel.setText(null);
            textField.grabFocus();

            // The entry list has changed, so the cancel button is relabelled Close.
            dialog.getCancelButton().setText("关闭"); // Close
        } else if (src == deleteButton) {
            // When this message-box setting is positive, the delete is abandoned before anything
            // is removed.
            if (MessageBox.getSetting("q51890") > 0) {
                return;
            }

            // Delete selected entry:
            String str = list.getSelectedValue().toString();
            AutoTextEntries.remove(dialog.getHost(), str);
            list.setListData(items); // Update autotext entry list

            AutoTextLog.remove(dialog.getHost(), str);
            // Clear selection in list box
            list.clearSelection();
            textField.setText(""); // Clear entry selection text
            previewLabel.setText(null);
            textField.requestFocus(); // Request input focus

            // Update button state
            addButton.setEnabled(false);
            deleteButton.setEnabled(false);
            insertButton.setEnabled(false);
            dialog.getCancelButton().setText("关闭"); // Close text
        } else if (src == insertButton) {
            insertSelected();
        } else if (src == toolbarButton) {
            enableFeature();
        }
    }

    public void windowActivated(WindowEvent e) {
        textField.requestFocus();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
        textField.requestFocus();
    }

    public void keyPressed(KeyEvent e) {
        int key = e.getKeyCode();
        // Arrow keys, page up key, page down key
        if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || key == KeyEvent.VK_PAGE_UP || key == KeyEvent.VK_PAGE_DOWN) {
            int n = list.getSelectedIndex();

            if (key == KeyEvent.VK_UP) {
                --n;
                n = n < 0 ? 0 : n;
            } else if (key == KeyEvent.VK_DOWN) {
                n++;
                n = n > list.getModel().getSize() - 1 ? list.getModel().getSize() - 1 : n;
            } else if (key == KeyEvent.VK_PAGE_UP) {
                n -= 10;
                n = n < 0 ? 0 : n;
            } else if (key == KeyEvent.VK_PAGE_DOWN) {
                n += 10;
                n = n > list.getModel().getSize() - 1 ? list.getModel().getSize() - 1 : n;
            }

            list.setSelectedIndex(n);
            list.ensureIndexIsVisible(n);
            textField.requestFocus();
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        int count = e.getClickCount();

        // Single click:
        if (count == 1) {
            updateFromSelection();
        } else if (count == 2) {
            // Insert selected item:
            insertSelected();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void valueChanged(ListSelectionEvent e) {
        updateFromSelection();
    }

    /**
     * Release all resources
     */
    protected void releaseResources() {
        // Listeners are removed before the fields are cleared, so no later event reaches a cleared
        // panel.
        dialog.removeWindowListener(this);
        addButton.removeActionListener(this);
        deleteButton.removeActionListener(this);
        insertButton.removeActionListener(this);
        toolbarButton.removeActionListener(this);

        previewLabel = null;
        previewTitle = null;
        tipLabel = null;
        dialog = null;
        if (items != null) {
            items = null;
        }

        currentText = null;
        if (list != null) {
            list.removeListSelectionListener(this);
            list.removeMouseListener(this);
            list = null;
        }

        panel = null;
        checkBox = null;
        if (textField != null) {
            textField.removeKeyListener(this);
            textField.getEventSupport().removeComponentEventListener(this);
            textField = null;
        }

        toolbarButton = null;
        insertButton = null;
        deleteButton = null;
        addButton = null;
        hintArea = null;
        document = null;
    }
}
