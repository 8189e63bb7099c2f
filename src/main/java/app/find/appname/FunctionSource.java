/*
 * Adds a workbook name, or edits one listed in the name manager. The constructor lists the scopes
 * as "工作簿" followed by the sheet names, so a scope box index minus one is a sheet index and -1
 * means the workbook. It fills the fields, then blocks in the modal show(). OK runs
 * actionPerformed, which checks the reference and the name, writes through NameService or the
 * NameEntry found, builds result and closes. extraAction then hands result to the owner.
 */
package app.find.appname;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.doc.book.NameEntry;
import app.sheet.model.names.NameService;

import emo.doors.CellRange;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.CommonMetrics;

/**
 * New name or edit name: name, scope, comment and reference. After closing, the name manager shows again with this name selected.
 */
class FunctionSource extends EDialog implements ActionListener {
    private static int dialogId;

    private final NameManagerDialog owner;

    private final Workbook2 book;

    /** The name edited, null for a new one. */
    private final NameEntry entry;

    private final ETextField nameField = new ETextField("", UIConstants.DPIAdjust(220));

    private final EComboBox scopeBox;

    private final ETextField commentField = new ETextField("", UIConstants.DPIAdjust(220));

    private final ERange refField = new ERange("", UIConstants.DPIAdjust(220), true);

    /** Row the name manager selects after OK {name, -, reference, scope, comment}, null when cancelled. */
    private Object[] result;

    /**
     * New name: the reference is the currently selected range.
     */
    FunctionSource(NameManagerDialog owner, Workbook2 book) {
        this(owner, book, null, 0);
    }

    /**
     * Edits row row of the name manager {name, value, reference, scope, comment}; those with kind below 0 (table names) cannot be renamed.
     */
    FunctionSource(NameManagerDialog owner, Workbook2 book, Object[] row, int kind) {
        super(owner, true);
        this.owner = owner;
        this.book = book;
        setTitle(row == null ? "新建名称" : "编辑名称");
        String[] scopes = new String[book.getSheetCount() + 1];
        scopes[0] = "工作簿";
        for (int i = 0; i < book.getSheetCount(); i++) {
            scopes[i + 1] = book.getSheet(i).getName();
        }
        scopeBox = new EComboBox(scopes, UIConstants.DPIAdjust(220));
        AuthorInfo sheet = book.getActiveSheet();
        if (row == null) {
            entry = null;
            // A new name refers to the first selected range of the active sheet, or to the single
            // top-left cell when nothing is selected.
            CellRange r = sheet.getSelections().isEmpty() ? new CellRange(0, 0, 0, 0) : (CellRange) sheet.getSelections().get(0);
            refField.setText("=" + sheet.getName() + "!" + app.spreadsheet.engine.calc.Formula.rangeText(r.getStartRow(),
                r.getStartCol(), r.getEndRow(), r.getEndCol(), true));
        } else {
            // "工作簿" at list position 0 gives -1, and a sheet at position 2 gives 1. A scope not in
            // the list gives -2, which Math.max raises to -1 on the next line.
            int scope = java.util.Arrays.asList(scopes).indexOf(String.valueOf(row[3])) - 1;
            entry = NameService.forContext(book).find(String.valueOf(row[0]), Math.max(scope, -1));
            nameField.setText(String.valueOf(row[0]));
            nameField.setEnabled(kind >= 0);
            scopeBox.setSelectedItem(row[3]);
            // An existing name keeps its scope; only the name (when allowed), the comment and the
            // reference change.
            scopeBox.setEnabled(false);
            refField.setText(String.valueOf(row[2]));
            commentField.setText(row[4] == null ? "" : String.valueOf(row[4]));
        }
        int labelWidth = UIConstants.DPIAdjust(80), y = 0, step = CommonMetrics.ITEM_SPACING + UIConstants.DPIAdjust(8);
        nameField.added(panel, 0, y, new ELabel("名称(N):", 'N'), labelWidth, this);
        scopeBox.added(panel, 0, y += step, new ELabel("范围(S):", 'S'), labelWidth, this);
        commentField.added(panel, 0, y += step, new ELabel("备注(O):", 'O'), labelWidth, this);
        refField.added(panel, 0, y += step, new ELabel("引用位置(R):", 'R'), labelWidth, this);
        int width = labelWidth + UIConstants.DPIAdjust(220), x = width - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER;
        // The buttons sit one step plus TAB_GAP below the reference row, right-aligned to the
        // label width plus the field width.
        ok = new EButton("确定", panel, x, y += step + CommonMetrics.TAB_GAP, this);
        ok.addActionListener(this);
        cancel = new EButton("取消", panel, x + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER, y, this);
        setDefaultFocus(nameField);
        dialogId = init(dialogId, width, y + CommonMetrics.ICON_SIZE_SMALL);
        show();
    }

    public void actionPerformed(ActionEvent e) {
        NameService names = NameService.forContext(book);
        String name = nameField.getText().trim(), ref = refField.getText().trim(), comment = commentField.getText();
        // Adds a leading "=" when it is missing, so "Sheet1!$A$1" and "=Sheet1!$A$1" are stored
        // the same. NameService.findName must resolve the reference on the active sheet; otherwise
        // message c10075 shows and the dialog stays open.
        ref = ref.startsWith("=") ? ref : "=" + ref;
        if (NameService.findName(book.getActiveSheet(), ref) == null) {
            MessageBox.showMessage("c10075");
            return;
        }
        int scope = entry != null ? entry.getId() : scopeBox.getSelectedIndex() - 1;
        // The names are compared ignoring case, so changing only the case of an existing name
        // skips the validity and duplicate checks, which would otherwise find the entry itself.
        boolean renamed = entry == null || !entry.getName().equalsIgnoreCase(name);
        if (renamed && (!NameService.isValidName(name) || names.find(name, scope) != null)) {
            MessageBox.showMessage("w10509");
            return;
        }
        if (entry == null) {
            names.addName(name, scope, ref, comment);
        } else {
            entry.setName(name);
            entry.setRefersTo(ref);
            entry.setComment(comment);
        }
        // Uses the same layout as a manager row, with the value slot left null; a scope of -1
        // turns back into "工作簿".
        result = new Object[] {name, null, ref, scope < 0 ? "工作簿" : book.getSheet(scope).getName(), comment};
        close();
    }

    /**
     * Shows the name manager again after closing.
     */
    @Override
    protected void extraAction() {
        owner.showDialog(result);
    }
}
