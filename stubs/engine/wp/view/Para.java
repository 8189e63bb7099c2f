package engine.wp.view;

/**
 * Stand-in for the engine's paragraph view: a paragraph of the document laid out in lines (the
 * lines are built with the paragraph, so its line cache is always there).
 */
public class Para extends engine.kit.ui.EditorDialog {
    /** Pool of line caches. */
    public static final LineCache.Pool lineCachePool = new LineCache.Pool();

    private LineCache cache = new LineCache();

    public LineCache getLineCache() { return cache; }

    /** Text direction: 0 horizontal. */
    public short getDirection() { return 0; }

    /** View of the bullet or number; null when none. */
    public Numbering getNumbering() {
        return Numbering.of(this);
    }

    /** Position (0 horizontal, 1 vertical) and size (0 width, 1 height). */
    public float getPosition(byte axis) { return axis == 0 ? x : y; }
    public float getSize(byte axis) { return axis == 0 ? width : height; }

    /** Layout canvas: the paragraph is already laid out; none. */
    public engine.table.graph.GraphPreview getPreview() { return null; }

    public engine.layout.view.LineData getLineData() {
        java.util.List<Line> lines = new java.util.ArrayList<Line>();
        for (engine.kit.ui.EditorDialog c : children) {
            lines.add((Line) c);
        }
        return new engine.layout.view.LineData(lines);
    }

    public void setElement(app.document.model.core.PageInfo e) { element = e; }
}
