package engine.wp.edit.shape;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * Stand-in for the engine's shape mediator of a text document: it keeps the document's shapes with
 * their anchors (a position in the text), creates, selects, moves, deletes and reorders them, and
 * records their edits for undo.
 */
public class ShapeMediatorImpl implements app.ribbon.edit.shapes.WordShapeMediator, app.layout.handler.shapes.ShapeHandler {
    private static final Map<DocumentCore, ShapeMediatorImpl> MEDIATORS = new WeakHashMap<DocumentCore, ShapeMediatorImpl>();

    private final DocumentCore doc;

    private final List<ISolidObject> shapes = new ArrayList<ISolidObject>();

    private final List<Position> anchors = new ArrayList<Position>();

    private int nextId = 1;

    private ShapeMediatorImpl(DocumentCore doc) {
        this.doc = doc;
        count();
    }

    public static synchronized ShapeMediatorImpl of(DocumentCore doc) {
        return MEDIATORS.computeIfAbsent(doc, ShapeMediatorImpl::new);
    }

    /** Shapes in the document, in order added (stacking order bottom to top). */
    public synchronized List<ISolidObject> getObjects() {
        return new ArrayList<ISolidObject>(shapes);
    }

    /** A new shape: shapeType shape, objectType object kind (0 picture), anchored at offset, bounds (x, y, w, h). */
    public synchronized core.graphics.solid.SolidShape create(int shapeType, int objectType, long offset, float x, float y, float w, float h) {
        core.graphics.solid.SolidShape s = new core.graphics.solid.SolidShape(nextId++, shapeType, objectType);
        s.setBounds(x, y, w, h);
        add(s, offset);
        return s;
    }

    public synchronized void add(ISolidObject s, long offset) {
        try {
            shapes.add(s);
            anchors.add(doc.getContent().createPosition((int) Math.max(0, Math.min(offset, doc.getContent().getLength()))));
            engine.wp.layout.PageRoot.of(doc).invalidate();
            count();
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized boolean remove(ISolidObject s) {
        int i = shapes.indexOf(s);
        if (i < 0) {
            return false;
        }
        shapes.remove(i);
        anchors.remove(i);
        engine.wp.layout.PageRoot.of(doc).invalidate();
        count();
        return true;
    }

    /** Anchor position of the shape; -1 when not in the document. */
    public synchronized long anchorOf(ISolidObject s) {
        int i = shapes.indexOf(s);
        return i < 0 ? -1 : anchors.get(i).getOffset();
    }

    /** Shape with id id; null when none. */
    public synchronized ISolidObject find(long id) {
        for (ISolidObject s : shapes) {
            if (s.getObjectID() == id) {
                return s;
            }
        }
        return null;
    }

    public synchronized ISolidObject[] getSelectedObjects() {
        List<ISolidObject> l = new ArrayList<ISolidObject>();
        for (ISolidObject s : shapes) {
            if (s.isSelected()) {
                l.add(s);
            }
        }
        return l.isEmpty() ? null : l.toArray(new ISolidObject[0]);
    }

    public ISolidObject[] getSelectedObjectsAndComment(int kind) {
        return getSelectedObjects();
    }

    /** Shape view of a text document: edit mode 1 while editing the text of shape getEditObject, 0 otherwise. */
    private final emo.interfaces.graphics.ShapeView view = new emo.interfaces.graphics.ShapeView() {
        private ISolidObject editing;

        public int getEditMode() {
            return editing == null ? 0 : 1;
        }

        public boolean isInkMark() {
            return false;
        }

        public ISolidObject getEditObject() {
            return editing;
        }

        public void beginEdit(ISolidObject o) {
            editing = o;
        }
    };

    public emo.interfaces.graphics.ShapeView getView() {
        return view;
    }

    public void endInkMark() {
    }

    /** Deletes the selected shapes; returns the undo step of the deletion. */
    public synchronized emo.doors.undo.UndoableAction deleteSelectObjects() {
        emo.doors.undo.UndoableAction action = new emo.doors.undo.UndoableAction();
        ISolidObject[] selected = getSelectedObjects();
        for (ISolidObject s : selected == null ? new ISolidObject[0] : selected) {
            long at = anchorOf(s);
            remove(s);
            action.addEdit(new emo.doors.undo.UndoEntry("删除对象") {
                @Override
                public boolean undo() {
                    if (!super.undo()) {
                        return false;
                    }
                    add(s, at);
                    return true;
                }

                @Override
                public boolean redo() {
                    return super.redo() && remove(s);
                }
            });
        }
        action.end();
        return action;
    }

    /** Stacking order: shapes at positions 0 to front, 1 to back, 2 forward one, 3 backward one. */
    public synchronized void changeOrder(long[] positions, Integer order) {
        for (long p : positions) {
            for (int i = 0; i < shapes.size(); i++) {
                if (anchors.get(i).getOffset() == p) {
                    int to = order == 0 ? shapes.size() - 1 : order == 1 ? 0 : order == 2 ? Math.min(shapes.size() - 1, i + 1) : Math.max(0, i - 1);
                    ISolidObject s = shapes.remove(i);
                    Position a = anchors.remove(i);
                    shapes.add(to, s);
                    anchors.add(to, a);
                    break;
                }
            }
        }
    }

    private final List<Object> events = new ArrayList<Object>();

    @Override
    public void fireStateChangeEvent(Object event) {
        synchronized (events) {
            events.add(event);
        }
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }

    /** Shapes of column id leave while relaying out (attach brings them back); lays out again. */
    public void detachColumn(int id) {
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }

    public void attachColumn(int id) {
        engine.wp.layout.PageRoot.of(doc).invalidate();
        count();
    }

    public void beginShapeChange(int r) {
        detachColumn(r);
    }

    public void endShapeChange(int r) {
        attachColumn(r);
    }

    /** Shape statistics of the document (auxiliary table 77: shape counts by wrapping 0-6, 78: count of inline shapes). */
    private synchronized void count() {
        int[] byType = new int[7];
        for (ISolidObject s : shapes) {
            byType[Math.max(0, Math.min(6, s.getLayoutType()))]++;
        }
        doc.getAuxSheet().setValue(77, 1, byType);
        doc.getAuxSheet().setValue(78, 1, byType[6]);
    }

    public ISolidObject findObject(Integer id) {
        return id == null ? null : find(id);
    }

    /**
     * Inserts an AutoShape: shape ints[0], bounds the smallest rectangle through points (72 x 72 points for one point), anchored at offset;
     * the insertion joins the edit the document is recording.
     */
    public ISolidObject createObjectWP(app.editor.toolbar.DocSession session, int[] ints, List points, long offset) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (Object o : points) {
            java.awt.geom.Point2D p = (java.awt.geom.Point2D) o;
            x0 = Math.min(x0, (float) p.getX());
            y0 = Math.min(y0, (float) p.getY());
            x1 = Math.max(x1, (float) p.getX());
            y1 = Math.max(y1, (float) p.getY());
        }
        if (points.isEmpty()) {
            return null;
        }
        ISolidObject s = create(ints.length > 0 ? ints[0] : 1, 1, offset, x0, y0, Math.max(x1 - x0, points.size() == 1 ? 72 : 1),
            Math.max(y1 - y0, points.size() == 1 ? 72 : 1));
        doc.addUndoEdit(new emo.doors.undo.UndoEntry("插入自选图形") {
            @Override
            public boolean undo() {
                return super.undo() && remove(s);
            }

            @Override
            public boolean redo() {
                if (!super.redo()) {
                    return false;
                }
                add(s, offset);
                return true;
            }
        });
        return s;
    }

    /**
     * Adds text to the shape: a text box over a text of its own (area mark TEXTBOX and the shape's number), which always holds its
     * paragraph's end and is laid out in the shape's box; unchanged when it has text.
     */
    public void addText(ISolidObject object) {
        if (object.getDataByPointer() == null && object instanceof engine.shape.solid.SolidObject) {
            long tag = core.model.document.text.Document.TEXTBOX + ((long) object.getObjectID() << 32);
            doc.story(tag);
            app.layout.content.TextBoxContent text = new app.layout.content.TextBoxContent(tag, tag + 1, "") {
                @Override
                public long getEndOffset() {
                    return doc.storyEnd(tag) + 1;
                }

                @Override
                public void prepareText() {
                    getTextBox().setBounds(0, 0, object.getWidth(), object.getHeight());
                    super.prepareText();
                }
            };
            text.getTextBox().setDocument(doc);
            ((engine.shape.solid.SolidObject) object).setDataByPointer(text);
        }
    }

    /** Object kind of text boxes. */
    public static final int TEXT_BOX = 2;

    private int textBoxState;

    /** Text box insert state: 1 a newly inserted text box in preview, 0 none. */
    @Override
    public int getTextBoxState() {
        return textBoxState;
    }

    public void setTextBoxState(int state) {
        textBoxState = state;
    }

    /** Outside events, inserted shapes end their insert state; lays out again. */
    @Override
    public void fireChangeEvent(ISolidObject[] objects, boolean inserted, int type) {
        fireStateChangeEvent(new Object[] {objects, inserted, type});
        textBoxState = inserted ? 0 : textBoxState;
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }

    /** Recorded shape state events. */
    public List<Object> getStateEvents() {
        synchronized (events) {
            return new ArrayList<Object>(events);
        }
    }

    /** Draws a new shape anchored at the document's caret (the selection start). */
    public Object createOject(int[] processes, List<java.awt.geom.Point2D.Float> points) {
        return createObjectWP(null, processes, points, doc.getSelectionStart());
    }
}
