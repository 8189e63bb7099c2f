package core.shape.paint;

/**
 * Stand-in for the engine's fill of a shape: its fill colour (the shape keeps it as an RGB value).
 */
public class FillInfo {
    private final emo.interfaces.graphics.ISolidObject solid;

    public FillInfo(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
    }

    /** The fill paint: the shape's fill color. */
    public java.awt.Paint getPaint(emo.doors.ResourceLib lib, int row, int fillLib, java.awt.Shape shape, boolean print, Object sheet, int a, boolean b, int c, boolean d, boolean inGroup) {
        return new java.awt.Color(solid.getFillAttLib() & 0xFFFFFF);
    }
}
