/*
 * Shape operations shared by documents. Most default methods build on getSelectedObjects, getView
 * and fireStateChangeEvent. Style and colour-number changes are applied immediately and return
 * undo entries. These entries call the superclass undo or redo first, then write back the captured
 * state.
 */
package emo.interfaces.graphics;

/**
 * Mediator for shapes in an edited document (shape selection, editing and undo go through it).
 */
public interface IShapeMediator {

    /** Selected shapes, or null. */
    ISolidObject[] getSelectedObjects();

    /** View holding the shapes. */
    ShapeView getView();

    /** Selected shapes; with comments when kind is 2; null when none. */
    ISolidObject[] getSelectedObjectsAndComment(int kind);

    /** Ends ink marking. */
    void endInkMark();

    /** Shape model: undo records and state events go through it (the mediator itself by default). */
    default IShapeMediator getModel() { return this; }

    /** Records a shape edit (named name). */
    default void fireUndoableEditUpdate(emo.doors.undo.UndoSpike edit, String name) { }

    /** Event of a shape state change. */
    default void fireStateChangeEvent(Object event) { }

    /** Deselects shape o. */
    default void deSelect(ISolidObject o) {
        // Deselection goes through each shape, given this mediator's view.
        o.setSelected(getView(), false);
    }

    /** Deselects all shapes. */
    default void deSelectAll() {
        ISolidObject[] selected = getSelectedObjects();
        // A null selection does nothing.
        for (int i = 0; selected != null && i < selected.length; i++) {
            deSelect(selected[i]);
        }
    }

    /** Selected shapes of object type objectType, or null. */
    default ISolidObject[] getSelectedObjects(int objectType) {
        ISolidObject[] all = getSelectedObjects();
        java.util.List<ISolidObject> l = new java.util.ArrayList<ISolidObject>();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].getObjectType() == objectType) {
                l.add(all[i]);
            }
        }
        // Returns null rather than an empty array when nothing matches.
        return l.isEmpty() ? null : l.toArray(new ISolidObject[0]);
    }

    /** Text box insert state: 0 when no text box is being inserted. */
    default int getTextBoxState() {
        return 0;
    }

    /** Event of changed shapes objects (inserted for new ones, type the view's update mode: 11 insert). */
    default void fireChangeEvent(ISolidObject[] objects, boolean inserted, int type) {
        // The event is an Object[] of {objects, inserted, type}.
        fireStateChangeEvent(new Object[] {objects, inserted, type});
    }

    /** Moves the shapes to point to on the page; returns the undo step of the move. */
    default emo.doors.undo.UndoableAction moveShapeLeaf(ISolidObject[] objects, int page, java.awt.Point to) {
        // The edit is created before the shapes move and closed by end() after, so it brackets the
        // change.
        emo.doors.undo.UndoableAction move = new core.shape.edit.ShapeChangeEdit(this, objects, objects, false);
        for (ISolidObject o : objects) {
            // Every shape is set to the same point.
            o.setXY(to.x, to.y);
        }
        move.end();
        fireStateChangeEvent(objects);
        return move;
    }

    /** Updates the shapes' positions in the layout after a change. */
    default void updateHolder(ISolidObject[] objects, int type) {
        fireChangeEvent(objects, false, type);
    }

    /** Adds text to a shape. */
    void addText(ISolidObject object);

    /** Key of the preset style in shape attributes (shape attribute row of the shared attribute lib, lib 0). */
    int STYLE = 38;

    /** Applies preset style to the shapes; returns the undo step. */
    default emo.doors.undo.UndoSpike setShapeStyle(ISolidObject[] objects, int style) {
        // Each shape's attributes in lib 0 are captured before the style key is set.
        short[][] before = new short[objects.length][];
        for (int i = 0; i < objects.length; i++) {
            before[i] = objects[i].getShareAttLib().getAttrs(objects[i].getSolidAttRow(), 0);
            objects[i].getShareAttLib().setAttrs(objects[i].getSolidAttRow(), 0, app.shape.style.StyleUtil.setAttr(before[i], STYLE, style));
        }
        short[][] after = new short[objects.length][];
        // The after state is read back from the lib instead of the computed arrays, so redo
        // restores what the lib actually stored.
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

            // The attributes are restored only if the superclass undo returns true; redo works the
            // same way.
            public boolean undo() { return super.undo() && put(before); }

            public boolean redo() { return super.redo() && put(after); }
        };
    }

    /**
     * Fill colour number lib of the shape the caller formats: the caller writes the colour into that shape's own
     * number, so no other shape (the selected ones neither) takes it; returns the undo step.
     */
    default emo.doors.undo.UndoSpike setAutoShapeFillColor(int lib, boolean all) {
        // With an empty array, setLibs captures and changes no shape, so the returned entry's undo
        // and redo restore nothing by themselves.
        return setLibs(new ISolidObject[0], true, lib);
    }

    /** Line of the shapes uses attribute lib; returns the undo step. */
    default emo.doors.undo.UndoSpike setAutoShapeLineColor(int lib, boolean all, ISolidObject[] objects) {
        return setLibs(objects, false, lib);
    }

    private emo.doors.undo.UndoSpike setLibs(ISolidObject[] objects, boolean fill, int lib) {
        int[] before = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            before[i] = fill ? objects[i].getFillAttLib() : objects[i].getLineOtherLib();
        }
        // A negative k applies lib and any other k restores the captured values: apply(-1) sets
        // the new value, apply(0) undoes it.
        java.util.function.IntFunction<Boolean> put = k -> {
            for (int i = 0; i < objects.length; i++) {
                int v = k < 0 ? lib : before[i];
                if (fill) objects[i].setFillAttLib(v); else objects[i].setLineOtherLib(v);
            }
            return true;
        };
        // The change takes effect now; redo applies it again through the same function.
        put.apply(-1);
        return new emo.doors.undo.UndoEntry() {
            public boolean undo() { return super.undo() && put.apply(0); }

            public boolean redo() { return super.redo() && put.apply(-1); }
        };
    }

    /**
     * Draws and returns a new shape from drawing steps processes (first is the shape) and points; null for mediators
     * that cannot draw.
     */
    default Object createOject(int[] processes, java.util.List<java.awt.geom.Point2D.Float> points) {
        return null;
    }

    /** Application type of the shapes' document (0 sheet, 1 text, 2 slides), -1 when unknown. */
    default int getAppType() { return -1; }

    // Marker pen (application setting, see app.draw.pen.MarkPenSettings)

    default int getMarkPenType() { return app.draw.pen.MarkPenSettings.getType(); }

    default Object getMarkTexture() { return app.draw.pen.MarkPenSettings.getColor(); }

    default int getMarkLineStyle() { return app.draw.pen.MarkPenSettings.getLineStyle(getMarkPenType()); }

    default boolean getMarkRubberMode() { return app.draw.pen.MarkPenSettings.rubber; }

    /** Sets the application's selected-shape state from the selected shapes (in canvas, content locked). */
    default void setRibbonObjectData() {
        ISolidObject[] s = getSelectedObjects();
        emo.system.AppContext2.ObjectInfo info = emo.system.AppContext2.getInstance(null).getEditorState().objectInfo;
        // Only the first selected shape is checked: inCanvas is set when it has a parent object,
        // and contentLocked when its content lock is 1.
        info.inCanvas = s != null && s[0].getParentObject() != null;
        info.contentLocked = s != null && s[0].getContentLock() == 1;
    }
}
