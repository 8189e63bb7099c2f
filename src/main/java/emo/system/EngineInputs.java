/*
 * Static helpers that turn menu actions on a spreadsheet window into engine commands. Each one
 * gathers input, either the first selected range or text from an input box, and sends it through
 * FocusPanel.onDialogResult; when an edit comes back it is recorded with addEdit for undo.
 * watchDocuments installs an application-wide container listener so every spreadsheet FocusPanel
 * that gets added is passed to watch once. watch installs rendering, auto number format and drag
 * support, and listens for finished cell edits. cellEntered turns numeric text into numbers,
 * reports the change to the workbook as command 26 and refreshes it.
 */
package emo.system;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.edit.EngineCommands;

import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Spreadsheet engine commands: build input from the current workbook and selection, pass it to the document window
 * (Workbook2.apply changes it) and record the change for undo.
 */
final class EngineInputs {
    /**
     * Aliases of EngineCommands codes, so callers in this package can reach them through
     * EngineInputs.
     */
    static final int INDENT = EngineCommands.INDENT, OUTDENT = EngineCommands.OUTDENT, CLEAR_FORMAT = EngineCommands.CLEAR_FORMAT,
        MERGE = EngineCommands.MERGE, MERGE_ACROSS = EngineCommands.MERGE_ACROSS, UNMERGE = EngineCommands.UNMERGE;

    private EngineInputs() {
    }

    /**
     * Runs command code (data data) on window doc; on success records it for undo as label, else shows message (null
     * when the command already did).
     */
    static void run(FocusPanel doc, int code, Object data, String label, String message) {
        // The sub command is always 0; a null result means the command produced no edit, so
        // nothing is recorded.
        BaseEdit edit = doc.onDialogResult(data, code, 0);
        if (edit == null) {
            if (message != null) {
                MessageBox.show(AppContext2.getInstance(null).getMainFrame(), message);
            }
            return;
        }
        // addEdit also clears the redo list, shows label in the status bar and refreshes the view.
        doc.addEdit(edit, label);
    }

    /** The selected range (current sheet). */
    static CellRange selection(FocusPanel doc) {
        // The renderer is installed before the selection is read; only the first selected range is
        // used, even when several are selected.
        SheetCellRenderer.install(doc);
        return (CellRange) SheetInputs.book(doc).getActiveSheet().getSelections().get(0);
    }

    /** Runs command code on the selected range. */
    static void onSelection(FocusPanel doc, int code, String label) {
        run(doc, code, selection(doc), label, null);
    }

    /**
     * Defines a name: it may be written "sheet name!name", scoped to that sheet, else to the workbook; it refers to the
     * selected range. Shows w10509 when the name is invalid or exists.
     */
    static void defineName(MainFrame frame, FocusPanel doc) {
        Workbook2 book = SheetInputs.book(doc);
        String text = JOptionPane.showInputDialog(frame, "名称（工作表名!名称 为工作表级名称）：", "定义名称", JOptionPane.QUESTION_MESSAGE);
        // Cancelling the dialog gives null, and then no command runs.
        if (text != null) {
            AuthorInfo sheet = book.getActiveSheet();
            CellRange r = (CellRange) sheet.getSelections().get(0);
            // The target is "='", the quoted sheet name and "'!", followed by the text
            // Formula.rangeText builds from the selection's start and end cells.
            String to = "='" + sheet.getName() + "'!" + app.spreadsheet.engine.calc.Formula.rangeText(
                r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true);
            // The name text and the target text are passed together as a two-element array; the
            // "sheet name!name" form is passed on unchanged for the command to interpret.
            run(doc, EngineCommands.DEFINE_NAME, new Object[] {text, to}, "定义名称", "w10509");
        }
    }

    /**
     * Enters an array formula in the selected range: formula text from an input box (the command records undo in the
     * window).
     */
    static void arrayFormula(MainFrame frame, FocusPanel doc) {
        selection(doc);
        String text = JOptionPane.showInputDialog(frame, "数组公式（填满选定的区域）：", "输入数组公式", JOptionPane.QUESTION_MESSAGE);
        // Whitespace-only input is ignored just like a cancel.
        if (text != null && !text.trim().isEmpty()) {
            run(doc, EngineCommands.ARRAY_FORMULA, text, "输入数组公式", null);
        }
    }

    /** Starts watching new spreadsheet windows put on the desktop (watch). */
    static void watchDocuments() {
        // Container events from the whole application reach this listener, so windows created by
        // any path are caught; watch itself filters out non-sheet windows and windows already
        // watched.
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == java.awt.event.ContainerEvent.COMPONENT_ADDED
                && ((java.awt.event.ContainerEvent) e).getChild() instanceof FocusPanel) {
                watch((FocusPanel) ((java.awt.event.ContainerEvent) e).getChild());
            }
        }, java.awt.AWTEvent.CONTAINER_EVENT_MASK);
    }

    /**
     * Watches spreadsheet window doc: cells paint by style; the workbook has auto number format (NumberAutoFormat);
     * cells can be dragged and dropped in the view (sheet view app.sheet.view.AppContext2); after a cell is entered in
     * the view, numeric text is stored as a number and command 26 (a cell just got a value; data is the old value) goes
     * to the workbook's command handler.
     */
    static void watch(FocusPanel doc) {
        // The client property marks a window as watched, so a window added again does not get a
        // second set of listeners.
        if (doc.type != FocusPanel.SHEET || doc.getClientProperty(EngineInputs.class) != null) {
            return;
        }
        doc.putClientProperty(EngineInputs.class, Boolean.TRUE);
        Workbook2 book = (Workbook2) doc.document;
        SheetCellRenderer.install(doc);
        new app.sheet.edit.NumberAutoFormat(book);
        app.sheet.view.AppContext2.of(doc);
        JTable table = (JTable) doc.getView();
        // Holds {row, col, value} of the cell captured when editing starts; it is shared by the
        // editor listener and the model listener below.
        Object[] before = new Object[3];
        table.addPropertyChangeListener("tableCellEditor", e -> {
            // The lead selection of rows and of columns is taken as the cell being edited.
            int row = table.getSelectionModel().getLeadSelectionIndex(), col = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            before[0] = row;
            before[1] = col;
            // A non-null new value means an editor was just installed. JTable calls setValueAt
            // before removing the editor, so the model listener sees the captured value before
            // this line sets it to null on removal. A negative index means there is no cell to
            // read.
            before[2] = e.getNewValue() != null && row >= 0 && col >= 0 ? book.getActiveSheet().getCellValue(row, col) : null;
        });
        javax.swing.event.TableModelListener entered = e -> {
            // Only single-row updates for one real column count as an entered cell; whole-row or
            // whole-table events have column -1 and are skipped.
            if (e.getType() == javax.swing.event.TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow() && e.getColumn() >= 0) {
                // The captured value is passed only when the update is for the captured cell:
                // editing (3,2) and then an update at (3,2) passes it, while an update to any
                // other cell passes null. before[0] is cleared so a later update cannot reuse the
                // captured value.
                Object old = Integer.valueOf(e.getFirstRow()).equals(before[0]) && Integer.valueOf(e.getColumn()).equals(before[1]) ? before[2] : null;
                before[0] = null;
                cellEntered(book, e.getFirstRow(), e.getColumn(), old);
            }
        };
        table.getModel().addTableModelListener(entered);
        // When the table gets a new model, for example after a sheet tab switch, the same listener
        // is attached to it, so edits on every sheet are seen.
        table.addPropertyChangeListener("model", e -> ((javax.swing.table.TableModel) e.getNewValue()).addTableModelListener(entered));
    }

    /** Cell (row, col) just got a value (old value old). */
    static void cellEntered(Workbook2 book, int row, int col, Object old) {
        AuthorInfo sheet = book.getActiveSheet();
        Object value = sheet.getCellValue(row, col);
        // After trimming, an optional sign, digits with an optional fraction or a leading-dot
        // fraction, and an optional exponent are accepted. So "12", "-3.5", ".5" and "1e3" become
        // Double, while "1,000" or "abc" stay text.
        if (value instanceof String && ((String) value).trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
            sheet.setCellValue(row, col, Double.valueOf(((String) value).trim()));
        }
        emo.doors.undo.UndoableAction undo = new emo.doors.undo.UndoableAction();
        // Command 26 goes out for every entered cell, numeric or not, with the active sheet, a
        // one-cell range and the old value; a fresh UndoableAction is handed to runCommand.
        book.runCommand(new emo.ss1.SheetCommand(26, new AuthorInfo[] {sheet}, new CellRange[] {new CellRange(row, col, row, col)},
            new app.model.sheet.CellChange[] {new app.model.sheet.CellChange(old)}), undo);
        book.refresh();
    }
}
