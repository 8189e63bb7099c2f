package app.word.layout.state;

import app.word.layout.model.ShapeContainer;
import emo.doors.attr.AttrSet;

import java.util.Vector;

/**
 * Stand-in for the word layout engine's document state of a view: its shape container, the views that
 * show it, the number of active views and the document style.
 */
public class DocState {
    public int activeCount;

    private final ShapeContainer shapes = new ShapeContainer();

    private final Vector views = new Vector();

    private AttrSet style;

    public ShapeContainer getShapeContainer() { return shapes; }
    public Vector getViews() { return views; }

    /** Sets style s; returns the previous one. */
    public AttrSet swapStyle(AttrSet s) {
        AttrSet old = style;
        style = s;
        return old;
    }
}
