package engine.layout.view;

/**
 * Stand-in for the engine's line data of a laid-out paragraph: its lines.
 */
public class LineData {
    public final java.util.List<engine.wp.view.Line> lines;

    public LineData(java.util.List<engine.wp.view.Line> lines) {
        this.lines = lines;
    }

    public int getCount() {
        return lines.size();
    }
}
