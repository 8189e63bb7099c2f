package emo.system;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.edit.EngineCommands;

import emo.doors.CellRange;
import emo.doors.edit.BaseEdit;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * 电子表格引擎的命令：由当前工作簿和选定区域生成输入，交给文档窗口（Workbook2.apply 做改动），
 * 把改动记入撤销记录。
 */
final class EngineInputs {
    static final int INDENT = EngineCommands.INDENT, OUTDENT = EngineCommands.OUTDENT, CLEAR_FORMAT = EngineCommands.CLEAR_FORMAT,
        MERGE = EngineCommands.MERGE, MERGE_ACROSS = EngineCommands.MERGE_ACROSS, UNMERGE = EngineCommands.UNMERGE;

    private EngineInputs() {
    }

    /**
     * 在窗口 doc 上执行命令 code（数据 data），成功时以名称 label 记入撤销记录，否则提示 message（为 null 时命令自己已提示过）。
     */
    static void run(FocusPanel doc, int code, Object data, String label, String message) {
        BaseEdit edit = doc.onDialogResult(data, code, 0);
        if (edit == null) {
            if (message != null) {
                MessageBox.show(AppContext2.getInstance(null).getMainFrame(), message);
            }
            return;
        }
        doc.addEdit(edit, label);
    }

    /** 选定的区域（当前工作表）。 */
    static CellRange selection(FocusPanel doc) {
        SheetCellRenderer.install(doc);
        return (CellRange) SheetInputs.book(doc).getActiveSheet().getSelections().get(0);
    }

    /** 对选定区域执行命令 code。 */
    static void onSelection(FocusPanel doc, int code, String label) {
        run(doc, code, selection(doc), label, null);
    }

    /**
     * 定义名称：名称可写作“工作表名!名称”，这时名称的范围是那张工作表，否则是工作簿；引用位置为选定的区域。
     * 名称无效或已存在时提示 w10509。
     */
    static void defineName(MainFrame frame, FocusPanel doc) {
        Workbook2 book = SheetInputs.book(doc);
        String text = JOptionPane.showInputDialog(frame, "名称（工作表名!名称 为工作表级名称）：", "定义名称", JOptionPane.QUESTION_MESSAGE);
        if (text != null) {
            AuthorInfo sheet = book.getActiveSheet();
            CellRange r = (CellRange) sheet.getSelections().get(0);
            String to = "='" + sheet.getName() + "'!" + app.spreadsheet.engine.calc.Formula.rangeText(
                r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true);
            run(doc, EngineCommands.DEFINE_NAME, new Object[] {text, to}, "定义名称", "w10509");
        }
    }

    /** 在选定的区域输入数组公式：公式文字来自输入框（撤销记录由命令记入窗口）。 */
    static void arrayFormula(MainFrame frame, FocusPanel doc) {
        selection(doc);
        String text = JOptionPane.showInputDialog(frame, "数组公式（填满选定的区域）：", "输入数组公式", JOptionPane.QUESTION_MESSAGE);
        if (text != null && !text.trim().isEmpty()) {
            run(doc, EngineCommands.ARRAY_FORMULA, text, "输入数组公式", null);
        }
    }

    /** 新的电子表格窗口放到桌面上时开始照看它（watch）。 */
    static void watchDocuments() {
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == java.awt.event.ContainerEvent.COMPONENT_ADDED
                && ((java.awt.event.ContainerEvent) e).getChild() instanceof FocusPanel) {
                watch((FocusPanel) ((java.awt.event.ContainerEvent) e).getChild());
            }
        }, java.awt.AWTEvent.CONTAINER_EVENT_MASK);
    }

    /**
     * 照看电子表格窗口 doc：单元格按样式画；工作簿有自动数字格式（NumberAutoFormat）；视图上可以拖放单元格
     * （工作表视图 app.sheet.view.AppContext2）；在视图中输入单元格后，
     * 把数字文字存为数，再把命令 26（单元格刚输入了值，数据为原来的值）交给工作簿的命令处理者。
     */
    static void watch(FocusPanel doc) {
        if (doc.type != FocusPanel.SHEET || doc.getClientProperty(EngineInputs.class) != null) {
            return;
        }
        doc.putClientProperty(EngineInputs.class, Boolean.TRUE);
        Workbook2 book = (Workbook2) doc.document;
        SheetCellRenderer.install(doc);
        new app.sheet.edit.NumberAutoFormat(book);
        app.sheet.view.AppContext2.of(doc);
        JTable table = (JTable) doc.getView();
        Object[] before = new Object[3];
        table.addPropertyChangeListener("tableCellEditor", e -> {
            int row = table.getSelectionModel().getLeadSelectionIndex(), col = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            before[0] = row;
            before[1] = col;
            before[2] = e.getNewValue() != null && row >= 0 && col >= 0 ? book.getActiveSheet().getCellValue(row, col) : null;
        });
        javax.swing.event.TableModelListener entered = e -> {
            if (e.getType() == javax.swing.event.TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow() && e.getColumn() >= 0) {
                Object old = Integer.valueOf(e.getFirstRow()).equals(before[0]) && Integer.valueOf(e.getColumn()).equals(before[1]) ? before[2] : null;
                before[0] = null;
                cellEntered(book, e.getFirstRow(), e.getColumn(), old);
            }
        };
        table.getModel().addTableModelListener(entered);
        table.addPropertyChangeListener("model", e -> ((javax.swing.table.TableModel) e.getNewValue()).addTableModelListener(entered));
    }

    /** 单元格 (row, col) 刚输入了值（原来的值 old）。 */
    static void cellEntered(Workbook2 book, int row, int col, Object old) {
        AuthorInfo sheet = book.getActiveSheet();
        Object value = sheet.getCellValue(row, col);
        if (value instanceof String && ((String) value).trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
            sheet.setCellValue(row, col, Double.valueOf(((String) value).trim()));
        }
        emo.doors.undo.UndoableAction undo = new emo.doors.undo.UndoableAction();
        book.runCommand(new emo.ss1.SheetCommand(26, new AuthorInfo[] {sheet}, new CellRange[] {new CellRange(row, col, row, col)},
            new app.model.sheet.CellChange[] {new app.model.sheet.CellChange(old)}), undo);
        book.refresh();
    }
}
