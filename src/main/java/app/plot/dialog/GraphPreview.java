package app.plot.dialog;

import app.plot.graph.Graph;

/**
 * The graph preview on a page, i.e. BorderedPreviewPanel.
 */
public class GraphPreview extends BorderedPreviewPanel {
    public GraphPreview(String title, int width, int height, Graph graph) {
        super(title, width, height, graph);
    }
}
