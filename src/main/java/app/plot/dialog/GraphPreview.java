package app.plot.dialog;

import app.plot.graph.Graph;

/**
 * 页面上的图形预览，即 BorderedPreviewPanel。
 */
public class GraphPreview extends BorderedPreviewPanel {
    public GraphPreview(String title, int width, int height, Graph graph) {
        super(title, width, height, graph);
    }
}
