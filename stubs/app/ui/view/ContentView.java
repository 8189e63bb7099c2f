package app.ui.view;

import emo.doors.Area;

/**
 * Stand-in for a view of the word layout engine: a view of a document view (getDocView) placed at an
 * area, with its zoom, layout mode and whether it can be edited.
 */
public class ContentView {
    protected AuthorInfo docView;

    protected Area area = new Area(0, 0, 0, 0);

    protected float zoom = 1;

    protected int layoutMode;

    protected boolean editable = true;

    public AuthorInfo getDocView() {
        return docView;
    }

    public void setDocView(AuthorInfo docView) {
        this.docView = docView;
    }

    public Area getArea() {
        return area;
    }

    public float getZoom() {
        return zoom;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Moves by (dx, dy). */
    public void moveBy(int dx, int dy, boolean repaint) {
        area = area.moved(dx, dy);
    }
}
