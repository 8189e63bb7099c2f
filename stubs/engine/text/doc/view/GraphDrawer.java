package engine.text.doc.view;

/**
 * Stand-in for the engine's paragraph drawer: lays out a paragraph's lines in a box.
 */
public class GraphDrawer {
    /** 排版中的标记：段落已由页面排版排好，这里不用它。 */
    public void setBuilding(boolean building) {
    }

    /** 把段落 para 排在 (x, y, w, h) 中：段落已由页面排版排好，只放到这个位置。 */
    public void layout(float x, float y, float w, float h, int from, int to, engine.wp.view.Para para) {
        para.setX(x);
        para.setY(y);
    }
}
