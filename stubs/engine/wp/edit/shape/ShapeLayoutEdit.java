package engine.wp.edit.shape;

/**
 * Stand-in for the engine's undo step of the shape counts after a wrap change (see
 * app.ribbon.edit.shapes.AuxSheetUndo).
 */
public class ShapeLayoutEdit extends app.ribbon.edit.shapes.AuxSheetUndo {
    public ShapeLayoutEdit(emo.doors.ChartDocument sheet, Object oldCounts, Integer oldInline, Object newCounts, Integer newInline) {
        super(sheet, oldCounts, oldInline, newCounts, newInline);
    }
}
