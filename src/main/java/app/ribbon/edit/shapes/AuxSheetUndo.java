package app.ribbon.edit.shapes;

/**
 * 图形统计的撤消步骤：辅助表中按版式的图形个数（表 77）和嵌入型图形的个数（表 78）改动前后的值，
 * 撤消、恢复时写回。
 */
public class AuxSheetUndo extends emo.doors.undo.UndoEntry {
    private final emo.doors.ChartDocument sheet;

    private final Object oldCounts, newCounts;

    private final Integer oldInline, newInline;

    public AuxSheetUndo(emo.doors.ChartDocument sheet, Object oldCounts, Integer oldInline, Object newCounts, Integer newInline) {
        this.sheet = sheet;
        this.oldCounts = oldCounts;
        this.oldInline = oldInline;
        this.newCounts = newCounts;
        this.newInline = newInline;
    }

    private void put(Object counts, Integer inline) {
        sheet.setValue(77, 1, counts);
        sheet.setValue(78, 1, inline);
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        put(oldCounts, oldInline);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        put(newCounts, newInline);
        return true;
    }
}
