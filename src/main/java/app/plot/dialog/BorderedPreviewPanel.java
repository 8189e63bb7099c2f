/*
 * Paints the panel's own contents, then a border rectangle over its full width and height in the
 * general border colour, then the given graph on top at unit scale.
 */
package app.plot.dialog;

import emo.ebeans.EPanel;
import emo.ebeans.UI2019;
import emo.ebeans.UIConstants;
import app.plot.graph.Graph;

import java.awt.Graphics;

public class BorderedPreviewPanel extends EPanel
{
    private Graph graph;
    
    public BorderedPreviewPanel(String s, int width, int height, Graph graph)
    {
        super(s, width, height);
        this.graph = graph;
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        UI2019 DlgArc = UI2019.get(g, true);
        DlgArc.rect(0.0F, 0.0F, getWidth(), getHeight(), UIConstants.DPIAdjust(8), 0, UIConstants.C2019_GENERAL_BORDER, UIConstants.DPIAdjust(1.0F));
        // The graph is painted last, so it sits above both the panel contents and the border.
        graph.paint(g, 1.0, 1.0, null);
    }
}
