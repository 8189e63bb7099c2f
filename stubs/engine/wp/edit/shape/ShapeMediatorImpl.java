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

    /** 文档中的图形，按加入的先后（叠放次序从下到上）。 */
    public synchronized List<ISolidObject> getObjects() {
        return new ArrayList<ISolidObject>(shapes);
    }

    /** 新图形：shapeType 形状，objectType 对象种类（0 图片），锚在 offset，框为 (x, y, w, h)。 */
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

    /** 图形的锚点位置，不在文档中时为 -1。 */
    public synchronized long anchorOf(ISolidObject s) {
        int i = shapes.indexOf(s);
        return i < 0 ? -1 : anchors.get(i).getOffset();
    }

    /** 编号为 id 的图形，没有时为 null。 */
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

    /** 文字文档的图形视图：编辑方式 1 为正在编辑图形 getEditObject 中的文字，0 为没有。 */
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

    /** 删去选定的图形，返回这次删除的撤消步骤。 */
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

    /** 叠放次序：positions 处的图形 0 置顶，1 置底，2 上移一层，3 下移一层。 */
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

    /** 列 id 的图形重排时暂时离开（attach 回来），版面重排。 */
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

    /** 文档的图形统计（辅助表 77：按版式 0–6 的图形个数，78：嵌入型图形的个数）。 */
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
     * 插入自选图形：形状 ints[0]，框为经过各点 points 的最小矩形（只有一点时为 72 x 72 磅），锚在 offset；
     * 插入记入文档正在记录的编辑。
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

    /** 把图形移到页面上的点 to（磅），返回这次移动的撤消步骤。 */
    public emo.doors.undo.UndoableAction moveShapeLeaf(ISolidObject[] objects, int page, java.awt.Point to) {
        emo.doors.undo.UndoableAction move = new core.shape.edit.ShapeChangeEdit(this, objects, objects, false);
        for (ISolidObject o : objects) {
            o.setXY(to.x, to.y);
        }
        move.end();
        fireStateChangeEvent(objects);
        return move;
    }

    /** 图形改动后更新它们在版面中的位置（type 1 为移动后）。 */
    public void updateHolder(ISolidObject[] objects, int type) {
        fireChangeEvent(objects, false, type);
    }

    /** 给图形加上文字（在锚点处的空文字），已有文字时不变。 */
    public void addText(ISolidObject object) {
        if (object.getDataByPointer() == null && object instanceof engine.shape.solid.SolidObject) {
            ((engine.shape.solid.SolidObject) object).setDataByPointer(new engine.wordproc.shape.ShapeContent(anchorOf(object), anchorOf(object), ""));
        }
    }

    /** 文本框的对象种类。 */
    public static final int TEXT_BOX = 2;

    private int textBoxState;

    /** 插入文本框的状态：1 新插入的文本框在预览中，0 没有。 */
    @Override
    public int getTextBoxState() {
        return textBoxState;
    }

    public void setTextBoxState(int state) {
        textBoxState = state;
    }

    /** 事件之外，插入的图形结束插入状态，版面重排。 */
    @Override
    public void fireChangeEvent(ISolidObject[] objects, boolean inserted, int type) {
        fireStateChangeEvent(new Object[] {objects, inserted, type});
        textBoxState = inserted ? 0 : textBoxState;
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }

    /** 记下的图形状态事件。 */
    public List<Object> getStateEvents() {
        synchronized (events) {
            return new ArrayList<Object>(events);
        }
    }

    /** 画一个新图形，锚在文档的插入点（选区的起点）。 */
    public Object createOject(int[] processes, List<java.awt.geom.Point2D.Float> points) {
        return createObjectWP(null, processes, points, doc.getSelectionStart());
    }
}
