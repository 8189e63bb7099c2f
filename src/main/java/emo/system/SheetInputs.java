/*
 * Builds input for spreadsheet dialogs from a window's workbook and JTable view. book() copies the
 * view's selection into the active sheet and installs the Typing editor once, which records each
 * typed cell as an undo step. range() finds or makes an allowed-edit range on that selection, so
 * book() must run first.
 */
package emo.system;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.core.model.Workbook2;
import app.protect.audit.range.RangePermissionInfo;
import app.sheet.security.SheetProtection;

import emo.doors.CellRange;

import java.util.Arrays;

import javax.swing.JTable;

/**
 * Input of spreadsheet dialogs: built from the current workbook, sheet and the view's (JTable) selection.
 */
final class SheetInputs {
    private SheetInputs() {
    }

    /**
     * The window's workbook; the current sheet's selection comes from the cells selected in the view (A1 when none).
     * A cell typed in the view is an undo step of the window of its own.
     */
    static Workbook2 book(FocusPanel panel) {
        Workbook2 book = (Workbook2) panel.document;
        JTable table = (JTable) panel.getView();
        // The editor is installed once per view, and later calls keep it.
        if (!(table.getDefaultEditor(Object.class) instanceof Typing)) {
            table.setDefaultEditor(Object.class, new Typing(panel));
        }
        int[] rows = table.getSelectedRows(), cols = table.getSelectedColumns();
        // JTable returns selected indexes in ascending order, so the range is the bounding box.
        // Rows {1,4} and column {2} give (1,2) to (4,2).
        CellRange range = rows.length == 0 || cols.length == 0 ? new CellRange(0, 0, 0, 0)
            : new CellRange(rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]);
        book.getActiveSheet().setSelection(range);
        return book;
    }

    /**
     * Cell editor of the sheet view: records the typed cell (content and format) in the window's undo record. It starts from
     * the cell's text (a formula's text, a number as shown), empty when a typed character starts it.
     */
    private static final class Typing extends javax.swing.DefaultCellEditor {
        private final FocusPanel panel;

        /**
         * Set in isCellEditable and used once by the next getTableCellEditorComponent call.
         */
        private boolean replace;

        Typing(FocusPanel panel) {
            super(new javax.swing.JTextField());
            this.panel = panel;
        }

        @Override
        public boolean isCellEditable(java.util.EventObject e) {
            char c = e instanceof java.awt.event.KeyEvent ? ((java.awt.event.KeyEvent) e).getKeyChar() : java.awt.event.KeyEvent.CHAR_UNDEFINED;
            // Only a printable key starts with an empty cell. Mouse clicks and control keys keep
            // the current content.
            replace = c != java.awt.event.KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c);
            return super.isCellEditable(e);
        }

        @Override
        public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col) {
            Object text = replace ? "" : value instanceof app.model.sheet.FormulaCell ? ((app.model.sheet.FormulaCell) value).getFormula()
                : value instanceof Number ? app.spreadsheet.engine.calc.Formula.display(value) : value;
            // Cleared so that a later edit started by the mouse does not also start empty.
            replace = false;
            return super.getTableCellEditorComponent(table, text, selected, row, col);
        }

        @Override
        public boolean stopCellEditing() {
            JTable table = (JTable) panel.getView();
            // Row and column are read before stopping, because JTable resets them to -1 once
            // editing ends. The edit is built here, before the new value is stored.
            int row = table.getEditingRow(), col = table.getEditingColumn();
            emo.ss1.undo.CellRangeEdit edit = row < 0 ? null : new emo.ss1.undo.CellRangeEdit(((Workbook2) panel.document).getActiveSheet(), row, col, row, col);
            // When the editor refuses to stop, no undo step is recorded.
            if (!super.stopCellEditing()) {
                return false;
            }
            if (edit != null) {
                panel.addEdit(edit, "输入");
            }
            return true;
        }
    }

    /**
     * Allowed edit range holding the top left of the selection; when none a new one (named "区域n") is made on the
     * selection, added to the sheet only when a password is set.
     */
    static RangePermission range(Workbook2 book) {
        AuthorInfo sheet = book.getActiveSheet();
        CellRange sel = (CellRange) sheet.getSelections().get(0);
        // A sheet without protection gets a fresh SheetProtection here, which this method does not
        // attach to the sheet.
        SheetProtection p = (SheetProtection) sheet.getProperty(0);
        if (p == null) {
            p = new SheetProtection(sheet);
        }
        RangePermission found = p.findRange(sel);
        if (found != null) {
            return found;
        }
        SheetProtection protection = p;
        // A one-element array lets the anonymous class change the flag.
        boolean[] pending = {false};
        RangePermissionInfo range = new RangePermissionInfo() {
            @Override
            public void setPassword(String password) {
                super.setPassword(password);
                if (pending[0]) {
                    pending[0] = false;
                    // The first password call appends the range. With 2 ranges it builds an array
                    // of 3 and puts this range at index 2. Later calls only change the password.
                    RangePermission[] old = protection.getRanges() == null ? new RangePermission[0] : protection.getRanges();
                    RangePermission[] all = Arrays.copyOf(old, old.length + 1);
                    all[old.length] = this;
                    protection.setRanges(all);
                }
            }
        };
        // The title counts the existing ranges, so with 2 ranges the new one is "区域3".
        range.setTitle("区域" + (p.getRanges() == null ? 1 : p.getRanges().length + 1), "");
        range.setReference(book, "=" + sel);
        // The flag is raised only after the title and reference are set, so a setPassword call
        // during setup cannot add the range.
        pending[0] = true;
        return range;
    }
}
