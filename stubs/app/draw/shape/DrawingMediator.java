package app.draw.shape;

import app.core.model.AuthorInfo;

import emo.doors.undo.ShapeEdit;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the spreadsheet engine's drawing layer of a sheet: the shapes on it (charts), in
 * order, with their selection; adding or removing a shape gives an undo record; a change redraws
 * the workbook's window. It is kept with the sheet (property LAYER) and is its own view.
 */
public class DrawingMediator extends app.shape.mediator.ShapeMediator implements ShapeView, app.shape.EditCallback, app.draw.DrawView {
    /** Attribute holding the shape layer on a sheet. */
    public static final int LAYER = 300;

    private final AuthorInfo sheet;

    private final List<ISolidObject> objects = new ArrayList<ISolidObject>();

    private DrawingMediator(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    /** The shape layer of sheet sheet, made when missing. */
    public static DrawingMediator of(AuthorInfo sheet) {
        if (!(sheet.getProperty(LAYER) instanceof DrawingMediator)) {
            sheet.setProperty(LAYER, new DrawingMediator(sheet));
        }
        return (DrawingMediator) sheet.getProperty(LAYER);
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    /** Puts shape o on the sheet (its chart records the sheet); returns the undo record. */
    public ShapeEdit addObject(ISolidObject o) {
        insert(objects.size(), o);
        return new ShapeEdit(this, o, true);
    }

    /** Puts shape o at position at. */
    public void insert(int at, ISolidObject o) {
        objects.add(Math.min(at, objects.size()), o);
        if (o instanceof core.graphics.solid.SolidObjectFactory.ChartSolid) {
            ((core.graphics.solid.SolidObjectFactory.ChartSolid) o).setSheet(sheet);
        }
        if (o.getDataByPointer() instanceof core.chart.data.ChartObjectData) {
            core.chart.data.ChartObjectData data = (core.chart.data.ChartObjectData) o.getDataByPointer();
            emo.commonkit.ChartPropertyKit.put(data.getDocument(), data.getIndex(), 0x30000, -1, -1, core.chart.data.ChartQuery.OWNER, sheet);
            data.getController().ownerSheet = sheet;
            data.getController().ownerIndex = objects.indexOf(o);
        }
        fireStateChangeEvent(o);
    }

    /** Removes shape o; returns its former position (-1 when absent). */
    public int removeObject(ISolidObject o, int flags) {
        int at = objects.indexOf(o);
        objects.remove(o);
        fireStateChangeEvent(o);
        return at;
    }

    /** All shapes on the sheet; null when none. */
    @Override
    public ISolidObject[] getCurrentObjects() {
        return objects.isEmpty() ? null : objects.toArray(new ISolidObject[0]);
    }

    @Override
    public ISolidObject[] getSelectedObjects() {
        ISolidObject[] s = objects.stream().filter(ISolidObject::isSelected).toArray(ISolidObject[]::new);
        return s.length == 0 ? null : s;
    }

    /** Selected shape index; null when none. */
    public ISolidObject getSelected(int index) {
        ISolidObject[] s = getSelectedObjects();
        return s == null || index < 0 || index >= s.length ? null : s[index];
    }

    @Override
    public ISolidObject[] getSelectedObjectsAndComment(int kind) {
        return getSelectedObjects();
    }

    /** Selects shape o (deselecting other shapes first when only is true). */
    public void select(ISolidObject o, boolean only, boolean repaint, boolean record) {
        if (only) {
            deSelectAll();
        }
        o.setSelected(this, true);
        fireStateChangeEvent(o);
    }

    /** Shape selection follows the chart state (a selected chart selects its shape). */
    public void synchronizeState(ISolidObject o) {
        if (o.getDataByPointer() instanceof core.chart.data.ChartObjectData) {
            o.setSelected(this, ((core.chart.data.ChartObjectData) o.getDataByPointer()).isSelected());
        }
    }

    /** Selects or deselects all shapes. */
    public void setObjectSelected(boolean selected) {
        objects.forEach(o -> o.setSelected(this, selected));
    }

    /** Deletes the selected shapes (each recorded for undo). */
    public void deleteSelectObjects() {
        ISolidObject[] s = getSelectedObjects();
        for (int i = 0; s != null && i < s.length; i++) {
            int at = removeObject(s[i], 0);
            fireUndoableEditUpdate(new ShapeEdit(this, s[i], false, at), "删除");
        }
    }

    /** Records edit in the workbook window's undo list. */
    @Override
    public void fireUndoableEditUpdate(emo.doors.undo.UndoSpike edit, String name) {
        if (sheet.getBook().getWindow() != null) {
            sheet.getBook().getWindow().addEdit(edit, name);
        }
    }

    /** Shapes changed: each chart of the workbook's sheets is put on the workbook window's view as a chart painting component (at the shape's position and size, only those of the current sheet), and the window is repainted. */
    @Override
    public void fireStateChangeEvent(Object event) {
        javax.swing.JComponent v = sheet.getBook().getWindow() == null ? null : sheet.getBook().getWindow().getView();
        for (java.awt.Component c : v == null ? new java.awt.Component[0] : v.getComponents()) {
            if (c instanceof app.chart.canvas.ChartCanvas) {
                v.remove(c);
            }
        }
        for (AuthorInfo s : v == null ? new ArrayList<AuthorInfo>() : sheet.getBook().getSheets()) {
            for (ISolidObject o : of(s).objects) {
                if (o.getDataByPointer() instanceof core.chart.data.ChartObjectData) {
                    java.awt.Component c = ((core.chart.data.ChartObjectData) o.getDataByPointer()).getController().getShapeModel();
                    c.setBounds(o.getRectBounds().getBounds());
                    v.add(c);
                }
            }
        }
        sheet.getBook().refresh();
    }

    public DrawingMediator getShapeMediator() { return this; }
    @Override public ShapeView getView() { return this; }
    @Override public void endInkMark() { }
    /** The view's program kind: 0 spreadsheet. */
    public int getAppType() { return 0; }
    public int getEditMode() { return 0; }
    public boolean isInkMark() { return false; }
    public ISolidObject getEditObject() { return null; }
    /** Shapes on a sheet have no editable text. */
    public void beginEdit(ISolidObject o) { }

    /** Chart shapes on a sheet have no text. */
    @Override
    public void addText(ISolidObject object) { }

    /**
     * Shape queries of the current workbook window: 21 current sheet's shape layer, 22 its view (the same), 12 current page (a sheet view has one page, 0),
     * 30 visible area (pixels), 31, 32 vertical and horizontal offsets of the visible area (already in the area, 0), 46 repaint; null without a workbook window or for other queries.
     */
    public static Object query(int command, Object data) {
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        if (doc == null || !(doc.document instanceof app.core.model.Workbook2)) {
            return null;
        }
        app.core.model.Workbook2 book = (app.core.model.Workbook2) doc.document;
        switch (command) {
            case 21: case 22: return of(book.getActiveSheet());
            case 12: case 31: case 32: return 0;
            case 30: return doc.getView().getVisibleRect();
            case 46: book.refresh(); return null;
            default: return null;
        }
    }

    /** Position of the view's top left corner on the sheet (pixels). */
    public java.awt.geom.Point2D getViewLocation(Object view, AuthorInfo sheet, int part) {
        java.awt.Rectangle r = sheet.getBook().getWindow() == null ? new java.awt.Rectangle() : sheet.getBook().getWindow().getView().getVisibleRect();
        return new java.awt.Point(r.x, r.y);
    }

    /** View zoom and aspect ratio: sheet views do not zoom. */
    public double getViewScale() { return 1; }
    public double getWHScale() { return 1; }

    /** Where shapes may go on the sheet: the whole view size. */
    public java.awt.geom.Rectangle2D.Float getVisibleBounds() {
        javax.swing.JComponent v = sheet.getBook().getWindow() == null ? null : sheet.getBook().getWindow().getView();
        return new java.awt.geom.Rectangle2D.Float(0, 0, v == null ? 0 : v.getWidth(), v == null ? 0 : v.getHeight());
    }
}
