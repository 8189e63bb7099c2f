package engine.table.graph;

/**
 * Stand-in for the engine's paragraph canvas: the drawer of a paragraph and the lines shown.
 */
public class GraphPreview {
    private final engine.wp.view.Para para;

    private final engine.text.doc.view.GraphDrawer drawer = new engine.text.doc.view.GraphDrawer();

    public GraphPreview(engine.wp.view.Para para) {
        this.para = para;
    }

    public engine.text.doc.view.GraphDrawer getDrawer() {
        return drawer;
    }

    public engine.layout.view.LineData getLines() {
        return para.getLineData();
    }

    public engine.wp.view.Para getPara() {
        return para;
    }
}
