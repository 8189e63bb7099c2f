/*
 * Shows a workbook's defined names in a five-column table and lets the user filter, delete and
 * re-point them, handing creation and editing to FunctionSource. reloadTable pulls the names from
 * NameService and orders them with sortRows into the three parallel vectors of columnData. It then
 * applies the checked filter options, fills tableModel and records in rowIndexMap which sorted
 * position each visible row came from. getSourceIndex uses that map, and deleteSelectedRows,
 * editSelected and updateButtons depend on it. Reference edits stay pending, shown by the enabled
 * reference and refresh buttons, until confirmPendingChange, commitReference or loadReferenceText
 * settles them. The sort settings are static, so every instance shares them.
 */
package app.find.appname;

import app.ui.LayoutConstants.CommonMetrics;
import emo.commonkit.IntegerCache;
import emo.commonkit.UndoSupport;
import emo.commonkit.font.FontHelper;
import emo.ebeans.EButton;
import emo.ebeans.EButtonMenu;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.ERange;
import emo.ebeans.ETextComponent;
import emo.ebeans.UIConstants;
import emo.doors.formula.ReferenceParser;
import emo.doors.undo.UndoableAction;
import emo.system.IconResources;
import emo.system.MessageBox;

import app.sheet.core.calc.RefreshHelper;
import app.sheet.dialog.common.NameRemover;
import app.sheet.model.names.NameService;
import app.common.dialog.ColumnHeaderRenderer;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.doc.book.NameEntry;
import app.res.text.sheet.ResourceStrings;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Listens to its own buttons, the filter menu items and the reference editor; actionPerformed
 * dispatches on the event source.
 */
public class NameManagerDialog extends EDialog implements ActionListener {
    private final int dialogWidth = UIConstants.DPIAdjust(500);
    private final int dialogHeight = UIConstants.DPIAdjust(350);
    private EButton newButton;
    private EButton editButton;
    private EButton deleteButton;
    private EButton filterButton;
    private EButtonMenu filterMenu;
    private EButton referenceButton;
    private EButton refreshButton;
    private EButton closeButton;
    private ERange referenceField;
    /**
     * One check flag per filter menu item, indexed like the items: index 0 clears the others, and
     * 1/2, 3/4 and 5/6 are exclusive pairs. reloadTable filters on them, and each menu rebuild
     * restores the check icons from them.
     */
    private boolean[] menuChecked = new boolean[7];
    /**
     * Static, so the chosen sort column is shared by every dialog instance; sortRows passes it to
     * each SortEntry.
     */
    static int sortKey;
    EMenuItem[] filterMenuItems;
    DefaultTableModel tableModel;
    JTable table;
    TableColumnModel columnModel;

    private NameSearchBar nameBox;
    String[] columnNames;
    /**
     * Three parallel vectors filled by reloadTable, stored in reverse of display order. The first
     * holds String[] rows (name, scope or null, the text shown in column 4, the text shown in
     * column 1), the second the reference text, the third the Integer source index, -1 when a row
     * has none.
     */
    Vector[] columnData;
    private Workbook2 context;
    private int selectedIndex;
    /**
     * Maps a displayed row number to its loop position in reloadTable, both kept as strings. Keys
     * are rewritten from 0 up on each reload, so only keys below the current row count are
     * current.
     */
    private Hashtable rowIndexMap;
    /**
     * Set by updateButtons when the selected name is protected on a locked sheet; while it is set,
     * editSelected refuses to open the editor.
     */
    private boolean selectedReadOnly;
    /**
     * Static like sortKey; every action and every reselect after a change reset it to false, which
     * sortRows treats as ascending.
     */
    static boolean sortDescending;
    /**
     * Reference text seen at the previous editor event; it is null until the first event, so that
     * event never enables the navigation buttons.
     */
    private String lastText;

    public NameManagerDialog(Frame frame, boolean modal, Workbook2 owner) {
        super(frame, modal);
        this.columnNames = ResourceStrings.nameManagerColumns;
        this.rowIndexMap = new Hashtable();

        this.context = owner;
        // Components must exist before updateButtons runs, because it reads the buttons and the
        // reference field created here.
        this.initComponents();
        this.init(-1, this.dialogWidth, this.dialogHeight);
        this.updateButtons();
        this.show();
    }

    private void initComponents() {
        FontMetrics fontMetrics = FontHelper.getFontMetrics(UIConstants.FONT);
        this.panel.setOpaque(false);
        this.setTitle("名称管理器");
        int dialogWidth = this.dialogWidth;
        int searchBoxHeight = UIConstants.DPIAdjust(253);
        // The three action buttons sit side by side at x = 0, SIZE + OFFSET and 2 * (SIZE +
        // OFFSET); the filter button is right-aligned at dialogWidth - SIZE.
        this.newButton = new EButton("新建(N)...", 'N', this.panel, 0, 0, this);
        this.newButton.addActionListener(this);
        this.newButton.setSize(new Dimension(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL));
        this.editButton = new EButton("编辑(E)...", 'E', this.panel, CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET, 0, this);
        this.editButton.addActionListener(this);
        this.editButton.setSize(new Dimension(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL));
        this.deleteButton = new EButton("删除(D)", 'D', this.panel, 2 * (CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET), 0, this);
        this.deleteButton.setSize(new Dimension(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL));
        this.deleteButton.addActionListener(this);
        this.filterButton = new EButton("筛选(F)", (char)70, this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, 0, this);
        this.filterButton.setPopupListener(this);
        this.filterButton.setSize(new Dimension(CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL));
        this.filterButton.addActionListener(this);
        this.nameBox = new NameSearchBar(this, this, fontMetrics);
        this.nameBox.setOpaque(false);
        this.nameBox.setPreferredSize(new Dimension(dialogWidth, searchBoxHeight));
        this.nameBox.added(this.panel, 0, CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER);
        // The reference row starts at the search bar's bottom edge, so its layout follows the
        // bar's size and position.
        int referenceY = this.nameBox.getY() + this.nameBox.getHeight();
        ELabel referenceLabel = new ELabel("引用位置(R):", (char)82);
        referenceLabel.added(this.panel, 0, referenceY);
        // The field is placed after the two icon buttons at x = 0 and ITEM_SPACING + LINE_OFFSET,
        // and its width subtracts that same offset from dialogWidth.
        this.referenceField = new ERange("", this.dialogWidth - 2 * CommonMetrics.ITEM_SPACING - 2 * CommonMetrics.LINE_OFFSET, 4120);
        this.referenceField.setAbsolute(true);
        this.referenceField.added(this.panel, 2 * CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.LINE_OFFSET, referenceY + CommonMetrics.ITEM_SPACING, null, -1, this);
        this.referenceField.setTitleLabel(referenceLabel);
        // The dialog receives the editor's text updates; actionPerformed compares each one with
        // lastText to decide whether a reference change is pending.
        this.referenceField.editor.setUpdateListener(this);
        this.referenceButton = new EButton(IconResources.getIcon(773));
        this.referenceButton.setPreferredSize(new Dimension(CommonMetrics.ICON_SIZE_SMALL, CommonMetrics.ICON_SIZE_SMALL));
        this.referenceButton.added(this.panel, 0, referenceY + CommonMetrics.ITEM_SPACING);
        this.referenceButton.addActionListener(this);
        this.refreshButton = new EButton(IconResources.getIcon(4540));
        this.refreshButton.addActionListener(this);
        this.refreshButton.setPreferredSize(new Dimension(CommonMetrics.ICON_SIZE_SMALL, CommonMetrics.ICON_SIZE_SMALL));
        this.refreshButton.added(this.panel, CommonMetrics.ITEM_SPACING + CommonMetrics.LINE_OFFSET, referenceY + CommonMetrics.ITEM_SPACING);
        this.closeButton = new EButton("关闭", this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, referenceY + 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER, this);
        this.closeButton.addActionListener(this);
    }

    /**
     * With an entry, reloads in ascending order and selects the row matching its name (index 0)
     * and scope (index 3), or clears the edit controls when none matches. With null, selects the
     * first row of the current table, or leaves only the new button usable when the table is
     * empty.
     */
    public void showDialog(Object[] selectedEntry) {
        if (selectedEntry != null) {
            sortDescending = false;
            this.reloadTable();
            this.selectedIndex = this.findRow(selectedEntry);
            if (this.selectedIndex >= 0) {
                this.table.changeSelection(this.selectedIndex, 0, false, false);
                this.updateButtons();
            } else {
                this.table.requestFocus();
                this.editButton.setEnabled(false);
                this.deleteButton.setEnabled(false);
                this.referenceField.setText("");
                this.referenceField.setEnabled(false);
                this.setNavigationEnabled(false);
            }
        } else if (this.table.getRowCount() > 0) {
            this.table.changeSelection(0, 0, false, false);
            this.updateButtons();
        } else {
            this.editButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            this.referenceField.setEnabled(false);
            this.newButton.requestFocus();
        }

        this.table.repaint();
        this.setVisible(true);
    }

    /**
     * Like showDialog, but with null it only focuses the table and leaves the current selection
     * and buttons as they are.
     */
    public void showDialogSelecting(Object[] selectedEntry) {
        if (selectedEntry != null) {
            sortDescending = false;
            this.reloadTable();
            this.selectedIndex = this.findRow(selectedEntry);
            this.table.changeSelection(this.selectedIndex, 0, false, false);
            this.updateButtons();
        } else {
            this.table.requestFocus();
        }

        this.table.repaint();
        this.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Every event resets the sort to ascending before any reload below can use it.
        sortDescending = false;
        Object source = event.getSource();
        // Editor update: the navigation buttons turn on only when the text differs from the
        // previous event's text. With lastText "A1", a new "A2" enables them, and a repeated "A2"
        // turns them off again.
        if (source instanceof ETextComponent) {
            String text = ((ETextComponent)source).getText();
            if (this.lastText != null && !this.lastText.equals(text)) {
                this.setNavigationEnabled(true);
            } else {
                this.setNavigationEnabled(false);
            }

            this.lastText = text;
        } else if (source == this.closeButton) {
            // Settle any pending reference edit before leaving, so it is either committed or
            // reverted.
            this.confirmPendingChange();
            this.close();
        } else if (source == this.newButton) {
            // The dialog hides while FunctionSource, which is given this dialog, runs.
            this.confirmPendingChange();
            this.setVisible(false);
            new FunctionSource(this, this.context);
        } else if (source == this.editButton) {
            this.editSelected();
        } else if (source == this.deleteButton) {
            // Reload and clear the selection state only when at least one name was removed.
            if (this.deleteSelectedRows()) {
                this.reloadTable();
                this.table.requestFocus();
                this.editButton.setEnabled(false);
                this.deleteButton.setEnabled(false);
                this.referenceField.setText("");
                this.referenceField.setEnabled(false);
                this.setNavigationEnabled(false);
            }

            // The active document's command listener is notified whether or not anything was
            // deleted.
            if (this.context.getApplication().getActiveDocument().commandListener != null) {
                this.context.getApplication().getActiveDocument().commandListener.onCommand(2);
            }

            this.table.repaint();
        }

        // A separate if, so it runs after the chain above, which has no branch for menu items.
        if (source instanceof EMenuItem) {
            int order = ((EMenuItem)source).order;
            if (order > 0) {
                // Menu item orders are 256 * (index + 1)
                int filterIndex = order / 256 - 1;
                // Case 0 unchecks every other item. Cases 1 to 6 toggle their own item and uncheck
                // its partner in the pairs 1/2, 3/4 and 5/6, so at most one of each pair is on.
                // Icon 57 marks a check, and the icon is read as the current state.
                switch (filterIndex){
                    case 0:
                        for(var i = 1;i < menuChecked.length;i++){
                            menuChecked[i] = false;
                            filterMenuItems[i].setIcon(null);
                        }
                        break;
                    case 1:
                        if (this.filterMenuItems[filterIndex].getIcon() == null) {
                            this.menuChecked[filterIndex] = true;
                            this.filterMenuItems[filterIndex].setIcon(IconResources.getIcon(57));
                        } else {
                            this.menuChecked[filterIndex] = false;
                            this.filterMenuItems[filterIndex].setIcon(null);
                        }
                        this.menuChecked[filterIndex + 1] = false;
                        this.filterMenuItems[filterIndex + 1].setIcon(null);
                        break;
                    case 2:
                        if (this.filterMenuItems[filterIndex].getIcon() == null) {
                            this.menuChecked[filterIndex] = true;
                            this.filterMenuItems[filterIndex].setIcon(IconResources.getIcon(57));
                        } else {
                            this.menuChecked[filterIndex] = false;
                            this.filterMenuItems[filterIndex].setIcon(null);
                        }
                        this.menuChecked[filterIndex - 1] = false;
                        this.filterMenuItems[filterIndex - 1].setIcon(null);
                        break;
                    case 3:
                        if (this.filterMenuItems[filterIndex].getIcon() == null) {
                            this.menuChecked[filterIndex] = true;
                            this.filterMenuItems[filterIndex].setIcon(IconResources.getIcon(57));
                        } else {
                            this.menuChecked[filterIndex] = false;
                            this.filterMenuItems[filterIndex].setIcon(null);
                        }
                        this.menuChecked[filterIndex + 1] = false;
                        this.filterMenuItems[filterIndex + 1].setIcon(null);
                        break;
                    case 4:
                        if (this.filterMenuItems[filterIndex].getIcon() == null) {
                            this.menuChecked[filterIndex] = true;
                            this.filterMenuItems[filterIndex].setIcon(IconResources.getIcon(57));
                        } else {
                            this.menuChecked[filterIndex] = false;
                            this.filterMenuItems[filterIndex].setIcon(null);
                        }
                        this.menuChecked[filterIndex - 1] = false;
                        this.filterMenuItems[filterIndex - 1].setIcon(null);
                        break;
                    case 5:
                        if (this.filterMenuItems[filterIndex].getIcon() == null) {
                            this.menuChecked[filterIndex] = true;
                            this.filterMenuItems[filterIndex].setIcon(IconResources.getIcon(57));
                        } else {
                            this.menuChecked[filterIndex] = false;
                            this.filterMenuItems[filterIndex].setIcon(null);
                        }
                        this.menuChecked[filterIndex + 1] = false;
                        this.filterMenuItems[filterIndex + 1].setIcon(null);
                        break;
                    case 6:
                        if (this.filterMenuItems[filterIndex].getIcon() == null) {
                            this.menuChecked[filterIndex] = true;
                            this.filterMenuItems[filterIndex].setIcon(IconResources.getIcon(57));
                        } else {
                            this.menuChecked[filterIndex] = false;
                            this.filterMenuItems[filterIndex].setIcon(null);
                        }
                        this.menuChecked[filterIndex - 1] = false;
                        this.filterMenuItems[filterIndex - 1].setIcon(null);
                }

                // Keep the selection across the reload: remember each selected row's name and
                // scope, the only fields findRow compares, then look them up in the new table.
                int[] selectedRows = this.table.getSelectedRows();
                if (selectedRows.length > 0) {
                    Vector values = new Vector();

                    for(int i = 0; i < selectedRows.length; ++i) {
                        String[] name = new String[5];
                        name[0] = this.tableModel.getValueAt(selectedRows[i], 0).toString();
                        name[3] = this.tableModel.getValueAt(selectedRows[i], 3).toString();
                        values.addElement(name);
                    }

                    this.reloadTable();
                    // Rows that the new filter hides come back as -1 and are counted here.
                    int nullCount = 0;

                    for(int i = 0; i < selectedRows.length; ++i) {
                        selectedRows[i] = this.findRow((String[])values.elementAt(i));
                        if (selectedRows[i] == -1) {
                            ++nullCount;
                        }
                    }

                    // After sorting, all -1 entries come first, so selectedRows[nullCount] is the
                    // lowest surviving row.
                    Arrays.sort(selectedRows);
                    if (selectedRows.length <= nullCount) {
                        this.table.requestFocus();
                        this.editButton.setEnabled(false);
                        this.deleteButton.setEnabled(false);
                        this.referenceField.setText("");
                        this.referenceField.setEnabled(false);
                        this.setNavigationEnabled(false);
                    } else {
                        // Select the span from the lowest to the highest surviving row, then cut
                        // out the rows inside it that were not selected. For [-1, 2, 5] with
                        // nullCount 1, rows 2 to 5 are selected and 3 and 4 removed. The upper end
                        // is in the set, so the loop stops before it.
                        this.table.getSelectionModel().setSelectionInterval(selectedRows[nullCount], selectedRows[selectedRows.length - 1]);

                        for(int i = selectedRows[nullCount]; i < selectedRows[selectedRows.length - 1]; ++i) {
                            boolean isSelected = false;

                            for(int j = nullCount; j < selectedRows.length; ++j) {
                                if (i == selectedRows[j]) {
                                    isSelected = true;
                                    break;
                                }
                            }

                            if (!isSelected) {
                                this.table.getSelectionModel().removeSelectionInterval(i, i);
                            }
                        }
                    }
                } else {
                    this.reloadTable();
                }
            }
        } else {
            if (source == this.filterButton) {
                this.confirmPendingChange();
                // The filter button toggles: a showing menu is hidden and dropped, otherwise a new
                // one is built, so the checks are restored from menuChecked every time.
                if (this.filterMenu == null || !this.filterMenu.isShowing()) {
                    this.filterMenu = new EButtonMenu(3853);
                    String[] filterItemNames = ResourceStrings.nameFilterItems;
                    char[] filterItemShortcutKeys = ResourceStrings.nameFilterMnemonics;
                    int filterItemCount = filterItemNames.length;
                    this.filterMenuItems = new EMenuItem[filterItemCount];

                    for(int i = 0; i < filterItemCount; ++i) {
                        // The order 256 * (i + 1) is what the menu-item branch decodes back to i.
                        this.filterMenuItems[i] = EMenuItem.create(filterItemNames[i], filterItemShortcutKeys[i], 256 * (i + 1), this);
                        this.filterMenu.exFlag |= 8;
                        this.filterMenu.add(this.filterMenuItems[i]);
                        // Separators follow even indices except the last. With seven items, as
                        // menuChecked holds, the groups are 0, 1-2, 3-4 and 5-6, matching the
                        // exclusive pairs.
                        if (i != filterItemCount - 1 && i % 2 == 0) {
                            this.filterMenu.addSeparator();
                        }

                        if (this.menuChecked[i]) {
                            this.filterMenuItems[i].setIcon(IconResources.getIcon(57));
                        }
                    }

                    this.filterMenu.setActionListener(this);
                    this.filterMenu.setPopupMenuVisible(true);
                    this.filterMenu.show(this.filterButton, CommonMetrics.MIN_BORDER, CommonMetrics.MIN_BORDER);
                } else {
                    this.filterMenu.setPopupMenuVisible(false);
                    this.filterMenu = null;
                }
            } else if (source == this.referenceButton) {
                this.loadReferenceText();
            } else if (source == this.refreshButton) {
                this.commitReference();
            }

        }
    }

    /**
     * Opens FunctionSource on the selected row's five column values with this dialog hidden. It
     * refuses when the author info is locked or the row is marked read-only.
     */
    final void editSelected() {
        if (!this.context.getAuthorInfo().isLocked() && !this.selectedReadOnly) {
            this.confirmPendingChange();
            this.selectedIndex = this.table.getSelectedRow();
            if (this.selectedIndex >= 0) {
                this.setVisible(false);
                int sourceIndex = this.getSourceIndex(this.selectedIndex);
                new FunctionSource(this, this.context, new Object[]{this.table.getValueAt(this.selectedIndex, 0), this.table.getValueAt(this.selectedIndex, 1), this.table.getValueAt(this.selectedIndex, 2), this.table.getValueAt(this.selectedIndex, 3), this.table.getValueAt(this.selectedIndex, 4)}, sourceIndex < 0 ? sourceIndex : 0);
            }
        } else {
            // A refused attempt clears the read-only mark; updateButtons sets it again whenever a
            // protected row is selected.
            this.selectedReadOnly = false;
        }

    }

    /**
     * Linear search on column 0 and column 3 (name and scope label) that returns the first match
     * or -1. targetRow needs at least four elements, but only indices 0 and 3 are read.
     */
    final int findRow(Object[] targetRow) {
        int rowCount = this.tableModel.getRowCount();

        for(int i = 0; i < rowCount; ++i) {
            if (this.tableModel.getValueAt(i, 0).equals(targetRow[0]) && this.tableModel.getValueAt(i, 3).equals(targetRow[3])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The reference button is enabled only while the field holds an uncommitted edit. An answer of
     * 0 commits it, and any other answer reloads the stored text.
     */
    final void confirmPendingChange() {
        if (this.referenceButton.isEnabled()) {
            if (MessageBox.confirm(this, "c51837") == 0) {
                this.commitReference();
            } else {
                this.loadReferenceText();
            }
        }

    }

    /**
     * Reverts the field to the selected row's column 2 text and clears the pending state; a row
     * must be selected.
     */
    private void loadReferenceText() {
        this.referenceField.setText(this.tableModel.getValueAt(this.table.getSelectedRow(), 2).toString());
        this.table.requestFocus();
        this.setNavigationEnabled(false);
    }

    /**
     * Checks the field with NameService.findName before updating the selected name. An empty field
     * shows a message and is cleared; text that findName rejects only refocuses the editor. A
     * successful update reloads in ascending order and reselects the name by name and scope.
     */
    private void commitReference() {
        this.selectedIndex = this.table.getSelectedRow();
        String selectedName = this.tableModel.getValueAt(this.selectedIndex, 0).toString();
        String scope = this.tableModel.getValueAt(this.selectedIndex, 3).toString();
        String referenceText = this.referenceField.getText().trim();
        if (referenceText != null && referenceText.length() != 0) {
            String comment = this.tableModel.getValueAt(this.selectedIndex, 4).toString();
            Object range = NameService.findName(this.context.getAuthorInfo(), referenceText);
            if (range == null) {
                this.referenceField.editor.requestFocus();
            } else {
                // The label that reloadTable shows for a null scope is sent back as a null scope;
                // any other label is passed as the sheet scope.
                boolean success = NameService.updateName(this.context, selectedName, scope.equals("工作簿") ? null : scope, referenceText, comment, null);
                if (success) {
                    sortDescending = false;
                    this.reloadTable();
                    // Only indices 0 and 3 matter to findRow.
                    String[] targetRow = new String[]{selectedName, null, referenceText, scope, comment};
                    this.selectedIndex = this.findRow(targetRow);
                    this.setNavigationEnabled(false);
                    this.table.changeSelection(this.selectedIndex, 0, false, false);
                    this.updateButtons();
                }
            }
        } else {
            MessageBox.showMessage("c10075");
            this.referenceField.editor.requestFocus();
            this.referenceField.setText("");
        }

    }

    /**
     * Asks once, then removes each selected name that has a source index and gathers the removals
     * into one undoable edit. It returns true when at least one name was removed, and false on
     * cancel or when no selected row had an index.
     */
    private boolean deleteSelectedRows() {
        int[] selectedRows = this.table.getSelectedRows();
        // For a multi-row selection the prompt names no row; for a single row it names that row.
        if (selectedRows.length > 1) {
            if (MessageBox.confirmFormatted(this, "w21838", "", "") != 0) {
                return false;
            }
        } else if (MessageBox.confirmFormatted(this, "w21838", this.table.getValueAt(selectedRows[0], 0).toString(), "") != 0) {
            return false;
        }

        UndoableAction undoAction = new UndoableAction();
        AuthorInfo authorInfo = this.context.getAuthorInfo();
        int deleteCount = 0;

        // Going from the last selected row backwards, with totalRows re-read each pass, keeps
        // totalRows - displayRow - 1 pointing at the right element, where displayRow is the
        // row's loop position from rowIndexMap. For example, with 5 rows and
        // rows 1 and 3 selected: row 3 removes element 1; then size 4 and row 1 gives 4 - 1 - 1 =
        // 2, where its element now sits.
        for(int i = selectedRows.length - 1; i >= 0; --i) {
            int rowIndex = selectedRows[i];
            int totalRows = this.columnData[0].size();
            int displayRow = Integer.valueOf((String)this.rowIndexMap.get(String.valueOf(rowIndex)));
            int sourceIndex = this.getSourceIndex(rowIndex);
            // Rows whose source index is negative are left in place and not counted.
            if (sourceIndex >= 0) {
                ++deleteCount;
                String name = this.table.getValueAt(rowIndex, 0).toString();
                NameRemover.remove(this.context, authorInfo, name);
                // The same position is removed from all three parallel vectors so they stay
                // aligned.
                this.columnData[0].removeElementAt(totalRows - displayRow - 1);
                this.columnData[1].removeElementAt(totalRows - displayRow - 1);
                undoAction.addEdit(NameService.forContext(this.context).removeName(sourceIndex));
                this.columnData[2].removeElementAt(totalRows - displayRow - 1);
                // When the last remaining row is removed, two document option flags are cleared.
                if (totalRows <= 1) {
                    this.context.getApplication().getActiveDocument().getOptions().setFlag(108, false);
                    this.context.getApplication().getActiveDocument().getOptions().setFlag(109, false);
                }

                // Shift the stored source indices that followed the removed name
                for(int j = 0; j < totalRows - 1; ++j) {
                    // totalRows - 1 is the vector's size after the removal above. After removing
                    // source index 4, stored 5 becomes 4 and 7 becomes 6, while -1 and indexes
                    // below 4 are kept.
                    int index = (Integer)this.columnData[2].elementAt(j);
                    if (index > sourceIndex) {
                        this.columnData[2].setElementAt(IntegerCache.valueOf(index - 1), j);
                    }
                }
            }
        }

        // The edit is always ended but posted to the undo history only when something was removed.
        undoAction.end();
        if (deleteCount > 0) {
            UndoSupport.postEdit(undoAction, this.context, "设置单元格名称");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds columnData and the table from the current names; if NameService has no instance for
     * the context, the previous columnData is reused.
     */
    final void reloadTable() {
        NameService nameService = NameService.forContext(this.context);
        if (nameService != null) {
            // sortRows stores rows in reverse, and the loop below reads them from the end, so the
            // table shows them in sortRows' order.
            this.columnData = sortRows("", nameService.getNames(true));
        }

        Object[] rowValues = null;
        if (this.columnData != null) {
            rowValues = this.columnData[0].toArray();
        }

        int filteredCount = 0;
        Object[][] filteredData = null;
        if (rowValues != null) {
            int totalRows = rowValues.length;
            Vector filteredRows = new Vector();

            for(int i = 0; i < totalRows; ++i) {
                boolean skip = false;
                // Scope filter: with neither 1 nor 2 checked every row passes. Item 1 keeps rows
                // with a scope (index 1 not null), and item 2 keeps rows whose scope is null. If
                // both were set, 1 would decide.
                if (!this.menuChecked[1] && !this.menuChecked[2] || (this.menuChecked[1] ? ((String[])rowValues[totalRows - i - 1])[1] != null : ((String[])rowValues[totalRows - i - 1])[1] == null)) {
                    // Item 3 keeps rows whose index-3 text matchesFilter accepts; item 4 keeps the
                    // rest.
                    if (this.menuChecked[3] || this.menuChecked[4]) {
                        boolean rangeMatch = this.matchesFilter(((String[])rowValues[totalRows - i - 1])[3]);
                        if (this.menuChecked[3] ? !rangeMatch : rangeMatch) {
                            skip = true;
                        }
                    }

                    // Item 5 keeps rows that have a source index; item 6 keeps those whose index
                    // is -1.
                    if (this.menuChecked[5] || this.menuChecked[6]) {
                        int sourceIndex = (Integer)this.columnData[2].elementAt(totalRows - i - 1);
                        if (this.menuChecked[5] ? sourceIndex == -1 : sourceIndex != -1) {
                            skip = true;
                        }
                    }

                    if (!skip) {
                        // Column order: name, index 3, reference text, scope label (a fixed label
                        // when the scope is null), index 2.
                        Object[] rowData = new Object[]{((String[])rowValues[totalRows - i - 1])[0], ((String[])rowValues[totalRows - i - 1])[3], this.columnData[1].toArray()[totalRows - i - 1], ((String[])rowValues[totalRows - i - 1])[1] == null ? "工作簿" : ((String[])rowValues[totalRows - i - 1])[1], ((String[])rowValues[totalRows - i - 1])[2]};
                        // Maps the displayed row to its position in the sorted data
                        this.rowIndexMap.put(String.valueOf(filteredRows.size()), String.valueOf(i));
                        // Suppose 5 rows where loop positions 0 and 1 are filtered out. Displayed
                        // row 0 maps to 2, and getSourceIndex reads position 5 - 2 - 1 = 2, the
                        // element this pass read.
                        filteredRows.add(rowData);
                    }
                }
            }

            // filteredData stays null when no row passes; DefaultTableModel treats a null array as
            // having no rows.
            if (filteredRows.size() > 0) {
                filteredData = new Object[filteredRows.size()][this.columnNames.length];

                for(int k = 0; k < filteredRows.size(); ++k) {
                    filteredData[k] = (Object[]) filteredRows.elementAt(k);
                }
            }

            RefreshHelper.refresh(this.context);
        }

        // setDataVector fires a structure change, after which JTable by default rebuilds its
        // columns and drops their widths and renderers. So the widths are saved first and
        // everything is reapplied, and columnModel is read again from the table.
        if (this.tableModel != null) {
            int columnWidth0 = this.columnModel.getColumn(0).getPreferredWidth();
            int columnWidth1 = this.columnModel.getColumn(1).getPreferredWidth();
            int columnWidth2 = this.columnModel.getColumn(2).getPreferredWidth();
            int columnWidth3 = this.columnModel.getColumn(3).getPreferredWidth();
            int columnWidth4 = this.columnModel.getColumn(4).getPreferredWidth();
            this.tableModel.setDataVector(filteredData, this.columnNames);
            ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer(false);

            for(int i = 0; i < this.columnNames.length; ++i) {
                headerRenderer.setColumn(i);
                this.table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
            }

            this.columnModel = this.table.getColumnModel();
            this.columnModel.getColumn(0).setCellRenderer(new NameCellRenderer(this));
            this.columnModel.getColumn(1).setCellRenderer(new PageMetrics(this));
            this.columnModel.getColumn(2).setCellRenderer(new PageMetrics(this));
            this.columnModel.getColumn(3).setCellRenderer(new PageMetrics(this));
            this.columnModel.getColumn(4).setCellRenderer(new PageMetrics(this));
            this.columnModel.getColumn(0).setPreferredWidth(columnWidth0);
            this.columnModel.getColumn(1).setPreferredWidth(columnWidth1);
            this.columnModel.getColumn(2).setPreferredWidth(columnWidth2);
            this.columnModel.getColumn(3).setPreferredWidth(columnWidth3);
            this.columnModel.getColumn(4).setPreferredWidth(columnWidth4);
        } else {
            // The first load only creates the model; no widths or renderers are applied here.
            this.tableModel = new DefaultTableModel(filteredData, this.columnNames);
        }

    }

    // For an array constant, true as soon as one of its items parses as a reference
    private boolean matchesFilter(String refersTo) {
        // Empty text and the literal {...} never match.
        if (refersTo.length() == 0) {
            return false;
        } else if (refersTo.equals("{...}")) {
            return false;
        } else if (refersTo.startsWith("{")) {
            if (refersTo.endsWith("}")) {
                refersTo = refersTo.substring(1, refersTo.length() - 1);
            } else {
                refersTo = refersTo.substring(1);
            }

            while(refersTo != null) {
                int semiIndex = refersTo.indexOf(";");
                String entry = null;
                String nextRefersTo;
                if (semiIndex < 0) {
                    nextRefersTo = refersTo;
                    refersTo = null;
                } else {
                    nextRefersTo = refersTo.substring(0, semiIndex);
                    refersTo = refersTo.substring(semiIndex + 1);
                }

                // Items are expected in double quotes, so one character is cut from each end, and
                // an item shorter than two characters before its comma gives null. {"A1","x";"B2"}
                // tries A1, then x, then B2, and returns at the first one the parser accepts.
                while(nextRefersTo != null) {
                    int commaIndex = nextRefersTo.indexOf(",");
                    String display = null;
                    if (commaIndex < 0) {
                        // Last item of a row: with quotes at both ends it loses both, with only a
                        // leading quote it loses that, and unquoted text gives null.
                        if (nextRefersTo.length() < 2 || !nextRefersTo.endsWith("\"")) {
                            if (nextRefersTo.startsWith("\"")) {
                                display = nextRefersTo.substring(1);
                            }
                        } else {
                            display = nextRefersTo.substring(1, nextRefersTo.length() - 1);
                        }

                        nextRefersTo = null;
                    } else {
                        display = commaIndex < 2 ? null : nextRefersTo.substring(1, commaIndex - 1);
                        nextRefersTo = nextRefersTo.substring(commaIndex + 1);
                    }

                    if (ReferenceParser.parse(display) != null) {
                        return true;
                    }
                }
            }
        } else if (ReferenceParser.parse(refersTo) != null) {
            return true;
        }

        return false;
    }

    /**
     * Brings the buttons, the reference field and selectedReadOnly in line with the selection and
     * lock state.
     */
    void updateButtons() {
        // With several rows selected, only delete stays usable.
        if (this.table.getSelectedRows().length > 1) {
            this.editButton.setEnabled(false);
            this.deleteButton.setEnabled(true);
            this.referenceField.setEnabled(false);
            this.referenceField.setText("");
        } else if (this.table.getRowCount() > 0) {
            this.selectedIndex = this.table.getSelectedRow();
            // When rows exist but none is selected, row 0 gets selected.
            if (this.selectedIndex < 0) {
                this.setNavigationEnabled(false);
                this.selectedIndex = 0;
                this.table.changeSelection(0, 0, false, false);
            }

            int sourceIndex = this.getSourceIndex(this.selectedIndex);
            this.table.requestFocus();
            Vector sheets = this.context.getEntries();
            NameEntry entry = null;
            // A -1 source index leaves entry null, so the row can still be edited but not deleted,
            // and its reference cannot be changed.
            if (sourceIndex >= 0) {
                entry = (NameEntry)sheets.get(sourceIndex);
            }

            // A protected name on a locked sheet is read-only.
            if (entry != null && entry.isProtected() && this.context.getSheetAt(entry.getId()).isLocked()) {
                this.selectedReadOnly = true;
                this.editButton.setEnabled(false);
                this.deleteButton.setEnabled(false);
                this.referenceField.setEnabled(false);
            } else {
                this.selectedReadOnly = false;
                this.editButton.setEnabled(true);
                this.deleteButton.setEnabled(sourceIndex >= 0);
                this.referenceField.setEnabled(sourceIndex >= 0);
            }

            this.referenceField.setText(this.tableModel.getValueAt(this.selectedIndex, 2).toString());
        } else {
            this.editButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            this.referenceField.setEnabled(false);
            this.referenceField.setText("");
        }

        // A locked active sheet overrides everything above.
        if (this.context.getSheetAt(this.context.getActiveSheet()).isLocked()) {
            this.newButton.setEnabled(false);
            this.editButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
            this.referenceField.setEnabled(false);
        }

        // Leaves no reference edit pending.
        this.setNavigationEnabled(false);
    }

    /**
     * Sorts the three parallel vectors in place by SortEntry's ordering under the static sortKey
     * and returns the same array; fewer than two rows are returned untouched.
     */
    public static Vector[] sortRows(String selectedName, Vector[] columnData) {
        int rowCount = columnData[0].size();
        if (rowCount < 2) {
            return columnData;
        } else {
            SortEntry[] sortEntries = new SortEntry[rowCount];

            for(int i = 0; i < rowCount; ++i) {
                sortEntries[i] = new SortEntry(columnData[0].elementAt(i), columnData[1].elementAt(i), columnData[2].elementAt(i), sortKey);
            }

            Arrays.sort(sortEntries);
            boolean selected = false;

            // Rows are written back in reverse order
            for(int i = 0; i < rowCount; ++i) {
                // Ascending, sorted entry i goes to rowCount - i - 1, so a, b, c is stored c, b,
                // a; descending takes entries from the end and stores a, b, c. reloadTable's
                // reversed read then shows a, b, c or c, b, a.
                Object value = !sortDescending ? sortEntries[i].value() : sortEntries[sortEntries.length - 1 - i].value();
                int targetIndex = rowCount - i - 1;
                if (!selected && selectedName.equals(value)) {
                    selected = true;
                }

                columnData[0].setElementAt(value, targetIndex);
                if (!sortDescending) {
                    columnData[1].setElementAt(sortEntries[i].column1(), targetIndex);
                    columnData[2].setElementAt(sortEntries[i].column2(), targetIndex);
                } else {
                    columnData[1].setElementAt(sortEntries[sortEntries.length - 1 - i].column1(), targetIndex);
                    columnData[2].setElementAt(sortEntries[sortEntries.length - 1 - i].column2(), targetIndex);
                }
            }

            return columnData;
        }
    }

    /**
     * Their enabled state also serves as the pending-edit flag that confirmPendingChange tests.
     */
    private void setNavigationEnabled(boolean enabled) {
        this.referenceButton.setEnabled(enabled);
        this.refreshButton.setEnabled(enabled);
    }

    /**
     * The row must have a rowIndexMap entry, since a missing key makes Integer.valueOf throw
     * NumberFormatException. Returns -1 for rows without a source index.
     */
    final int getSourceIndex(int row) {
        int totalRows = this.columnData[0].size();
        int displayRow = Integer.valueOf((String)this.rowIndexMap.get(String.valueOf(row)));
        return (Integer)this.columnData[2].elementAt(totalRows - displayRow - 1);
    }
}
