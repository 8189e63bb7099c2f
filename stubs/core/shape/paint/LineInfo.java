package core.shape.paint;

/**
 * Stand-in for the engine's outline of a shape: its line colour (the shape keeps its number, see ColorUtil2.getColor; black when none).
 */
public class LineInfo {
    private final emo.interfaces.graphics.ISolidObject solid;

    public LineInfo(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
    }

    public java.awt.Color getLineColor(emo.doors.ResourceLib lib, int row, int lineLib, Object sheet, int a, int b) {
        java.awt.Color c = emo.commonkit.ColorUtil2.getColor(lib, row, lineLib);
        return c != null ? c : java.awt.Color.BLACK;
    }
}
