package core.shape.paint;

/**
 * Stand-in for the engine's fill of a shape: its fill colour (the shape keeps its number, see ColorUtil2.getColor; white when none).
 */
public class FillInfo {
    private final emo.interfaces.graphics.ISolidObject solid;

    public FillInfo(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
    }

    /** The fill paint: the shape's fill color. */
    public java.awt.Paint getPaint(emo.doors.ResourceLib lib, int row, int fillLib, java.awt.Shape shape, boolean print, Object sheet, int a, boolean b, int c, boolean d, boolean inGroup) {
        java.awt.Color color = emo.commonkit.ColorUtil2.getColor(lib, row, fillLib);
        return color != null ? color : java.awt.Color.WHITE;
    }
}
