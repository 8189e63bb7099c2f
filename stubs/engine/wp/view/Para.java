package engine.wp.view;

/**
 * Stand-in for the engine's paragraph view: a paragraph of the document laid out in lines (the
 * lines are built with the paragraph, so its line cache is always there).
 */
public class Para extends engine.kit.ui.EditorDialog {
    /** 行缓存的池。 */
    public static final LineCache.Pool lineCachePool = new LineCache.Pool();

    private LineCache cache = new LineCache();

    public LineCache getLineCache() { return cache; }

    /** 文字方向：0 横排。 */
    public short getDirection() { return 0; }

    /** 项目符号或编号的视图，没有时为 null。 */
    public Numbering getNumbering() {
        return Numbering.of(this);
    }

    /** 位置（0 横向，1 纵向）和大小（0 宽，1 高）。 */
    public float getPosition(byte axis) { return axis == 0 ? x : y; }
    public float getSize(byte axis) { return axis == 0 ? width : height; }

    /** 排版的画板：段落已排好，没有。 */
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
