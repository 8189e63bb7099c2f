package engine.text.doc.view;

/**
 * Stand-in for the engine's paragraph drawer: lays out a paragraph's lines in a box.
 */
public class GraphDrawer {
    /** Layout mark: the paragraphs are laid out by the page layout, so unused here. */
    public void setBuilding(boolean building) {
    }

    /** Lays out paragraph para in (x, y, w, h): it is already laid out by the page layout, only moved here. */
    public void layout(float x, float y, float w, float h, int from, int to, engine.wp.view.Para para) {
        para.setX(x);
        para.setY(y);
    }
}
