/*
 * Dialog that edits app.domainNames, the shared table of document field names, and keeps its own
 * list model in step with it. The model is filled from the table once at construction, and each
 * add or delete changes both the table and the model. The layout comes from CommonMetrics sizes:
 * the field and list on the left, the buttons in a column to their right.
 */
package app.zaltedex.ui;

import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextField;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

/**
 * Manages the program's table of document field names: adds and deletes names.
 */
class DomainManagerDialog extends EDialog implements ActionListener {
    /**
     * Passed to init and replaced by its result, so the value carries over from one opening of the
     * dialog to the next.
     */
    private static int dialogId;

    private final AppContext2 app;

    private final ETextField nameField;

    private final DefaultListModel<String> names = new DefaultListModel<String>();

    private final EList nameList;

    private final EButton addButton, deleteButton;

    DomainManagerDialog(AppContext2 app, ZalteDexDialog owner, boolean modal) {
        super(owner, modal);
        setTitle("管理公文域名称");
        this.app = app;
        // The table is copied once, so names added elsewhere while the dialog is open do not
        // appear in the list.
        app.domainNames.forEach(names::addElement);
        int width = 3 * CommonMetrics.TOOLBAR_BUTTON_SIZE, listHeight = 6 * CommonMetrics.ROW_HEIGHT;
        // The buttons start just right of the field and list, which are width wide, with
        // THIN_BORDER between.
        int x = width + CommonMetrics.THIN_BORDER;
        nameField = new ETextField("", width);
        nameField.added(panel, 0, 0, new ELabel("名称(N):", 'N'), -1, this);
        nameField.setLimit(40);
        nameList = new EList(names, width, listHeight, true);
        nameList.added(panel, 0, 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER);
        addButton = new EButton("添加(A)", 'A', panel, x, CommonMetrics.ITEM_SPACING, this);
        deleteButton = new EButton("删除(D)", 'D', panel, x, 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER, this);
        // The close button sits below the list: its top is the list's top plus listHeight plus
        // GROUP_SPACING.
        int height = 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER + listHeight + CommonMetrics.GROUP_SPACING;
        cancel = new EButton("关闭", panel, x, height, this);
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
        dialogId = init(dialogId, x + CommonMetrics.TOOLBAR_BUTTON_SIZE, height + CommonMetrics.ICON_SIZE_SMALL);
        setButton(addButton, cancel);
        show();
    }

    /**
     * Adds the name in the name field (empty names are not added; existing ones show w11432), or deletes the name selected in the list.
     */
    public void actionPerformed(ActionEvent e) {
        // The text is trimmed, so "  a  " is added as "a" and whitespace-only input counts as
        // empty.
        String name = nameField.getText().trim();
        // An empty name makes the add button do nothing. The duplicate check compares the trimmed
        // text exactly, so case matters.
        if (e.getSource() == addButton && !name.isEmpty()) {
            if (app.domainNames.contains(name)) {
                MessageBox.show("w11432");
                return;
            }
            app.domainNames.add(name);
            names.addElement(name);
            // The field is cleared only after a successful add, so a rejected duplicate stays in
            // the field for editing.
            nameField.setText("");
        } else if (e.getSource() == deleteButton && nameList.getSelectedIndex() >= 0) {
            // names.remove returns the name it took out of the list, and that name is then removed
            // from the table by value, so the list position and the table order need not match.
            app.domainNames.remove(names.remove(nameList.getSelectedIndex()));
        }
    }
}
