package emo.interfaces.graphics;

/**
 * 编辑文档中图形的中介（图形的选定、编辑和撤销经过它）。
 */
public interface IShapeMediator {

    /** 选定的图形，没有时为 null。 */
    ISolidObject[] getSelectedObjects();

    /** 图形所在的视图。 */
    ShapeView getView();

    /** 选定的图形；kind 为 2 时连同批注，没有时为 null。 */
    ISolidObject[] getSelectedObjectsAndComment(int kind);

    /** 结束墨迹标记。 */
    void endInkMark();

    /** 图形的模型：撤销记录和状态事件经过它（默认为中介本身）。 */
    default IShapeMediator getModel() { return this; }

    /** 记下图形的一次编辑 edit（名称 name）。 */
    default void fireUndoableEditUpdate(emo.doors.undo.UndoSpike edit, String name) { }

    /** 图形状态改变的事件。 */
    default void fireStateChangeEvent(Object event) { }

    /** 取消选定图形 o。 */
    default void deSelect(ISolidObject o) {
        o.setSelected(getView(), false);
    }

    /** 取消选定所有图形。 */
    default void deSelectAll() {
        ISolidObject[] selected = getSelectedObjects();
        for (int i = 0; selected != null && i < selected.length; i++) {
            deSelect(selected[i]);
        }
    }

    /** 选定的、对象种类为 objectType 的图形，没有时为 null。 */
    default ISolidObject[] getSelectedObjects(int objectType) {
        ISolidObject[] all = getSelectedObjects();
        java.util.List<ISolidObject> l = new java.util.ArrayList<ISolidObject>();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].getObjectType() == objectType) {
                l.add(all[i]);
            }
        }
        return l.isEmpty() ? null : l.toArray(new ISolidObject[0]);
    }

    /** 插入文本框的状态：0 没有正在插入的文本框。 */
    default int getTextBoxState() {
        return 0;
    }

    /** 图形 objects 改变的事件（inserted 为新插入的，type 为视图的更新方式：11 插入）。 */
    default void fireChangeEvent(ISolidObject[] objects, boolean inserted, int type) {
        fireStateChangeEvent(new Object[] {objects, inserted, type});
    }

    /** 把图形移到页面上的点 to，返回这次移动的撤消步骤。 */
    emo.doors.undo.UndoableAction moveShapeLeaf(ISolidObject[] objects, int page, java.awt.Point to);

    /** 图形改动后更新它们在版面中的位置。 */
    void updateHolder(ISolidObject[] objects, int type);

    /** 给图形加上文字。 */
    void addText(ISolidObject object);

    /** 图形属性中预设样式的键（在共用属性库中图形的属性行、0 号库）。 */
    int STYLE = 38;

    /** 图形 objects 用预设样式 style，返回这次改动的撤消步骤。 */
    default emo.doors.undo.UndoSpike setShapeStyle(ISolidObject[] objects, int style) {
        short[][] before = new short[objects.length][];
        for (int i = 0; i < objects.length; i++) {
            before[i] = objects[i].getShareAttLib().getAttrs(objects[i].getSolidAttRow(), 0);
            objects[i].getShareAttLib().setAttrs(objects[i].getSolidAttRow(), 0, app.shape.style.StyleUtil.setAttr(before[i], STYLE, style));
        }
        short[][] after = new short[objects.length][];
        for (int i = 0; i < objects.length; i++) {
            after[i] = objects[i].getShareAttLib().getAttrs(objects[i].getSolidAttRow(), 0);
        }
        return new emo.doors.undo.UndoEntry() {
            private boolean put(short[][] attrs) {
                for (int i = 0; i < objects.length; i++) {
                    objects[i].getShareAttLib().setAttrs(objects[i].getSolidAttRow(), 0, attrs[i]);
                }
                return true;
            }

            public boolean undo() { return super.undo() && put(before); }

            public boolean redo() { return super.redo() && put(after); }
        };
    }

    /** 选定的图形的填充改用属性库 lib（all 为 true 时连同组合的成员），返回撤消步骤。 */
    default emo.doors.undo.UndoSpike setAutoShapeFillColor(int lib, boolean all) {
        ISolidObject[] objects = getSelectedObjects();
        return setLibs(objects == null ? new ISolidObject[0] : objects, true, lib);
    }

    /** 图形 objects 的线条改用属性库 lib，返回撤消步骤。 */
    default emo.doors.undo.UndoSpike setAutoShapeLineColor(int lib, boolean all, ISolidObject[] objects) {
        return setLibs(objects, false, lib);
    }

    private emo.doors.undo.UndoSpike setLibs(ISolidObject[] objects, boolean fill, int lib) {
        int[] before = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            before[i] = fill ? objects[i].getFillAttLib() : objects[i].getLineOtherLib();
        }
        java.util.function.IntFunction<Boolean> put = k -> {
            for (int i = 0; i < objects.length; i++) {
                int v = k < 0 ? lib : before[i];
                if (fill) objects[i].setFillAttLib(v); else objects[i].setLineOtherLib(v);
            }
            return true;
        };
        put.apply(-1);
        return new emo.doors.undo.UndoEntry() {
            public boolean undo() { return super.undo() && put.apply(0); }

            public boolean redo() { return super.redo() && put.apply(-1); }
        };
    }

    /** 按画图的步骤 processes（第一项为形状）和经过的点 points 画一个新图形，返回它；不能画图形的中介返回 null。 */
    default Object createOject(int[] processes, java.util.List<java.awt.geom.Point2D.Float> points) {
        return null;
    }

    /** 图形所在的文档的程序类型（0 表格，1 文字，2 简报），不明时为 -1。 */
    default int getAppType() { return -1; }

    // 标记笔（程序的设置，见 app.draw.pen.MarkPenSettings）

    default int getMarkPenType() { return app.draw.pen.MarkPenSettings.getType(); }

    default Object getMarkTexture() { return app.draw.pen.MarkPenSettings.getColor(); }

    default int getMarkLineStyle() { return app.draw.pen.MarkPenSettings.getLineStyle(getMarkPenType()); }

    default boolean getMarkRubberMode() { return app.draw.pen.MarkPenSettings.rubber; }

    /** 按选定的图形设置程序的选定图形情况（在画布中、内容锁定）。 */
    default void setRibbonObjectData() {
        ISolidObject[] s = getSelectedObjects();
        emo.system.AppContext2.ObjectInfo info = emo.system.AppContext2.getInstance(null).getEditorState().objectInfo;
        info.inCanvas = s != null && s[0].getParentObject() != null;
        info.contentLocked = s != null && s[0].getContentLock() == 1;
    }
}
