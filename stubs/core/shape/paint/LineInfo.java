package core.shape.paint;

/**
 * Stand-in for the engine's outline of a shape: its line colour (kept by the shape as RGB).
 */
public class LineInfo {
    private final emo.interfaces.graphics.ISolidObject solid;

    public LineInfo(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
    }

    public java.awt.Color getLineColor(emo.doors.ResourceLib lib, int row, int lineLib, Object sheet, int a, int b) {
        return new java.awt.Color(solid.getLineOtherLib() & 0xFFFFFF);
    }
}
