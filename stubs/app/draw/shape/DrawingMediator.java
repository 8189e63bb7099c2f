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
public class DrawingMediator extends app.shape.mediator.ShapeMediator implements ShapeView {
    /** 工作表上放图形层的属性。 */
    public static final int LAYER = 300;

    private final AuthorInfo sheet;

    private final List<ISolidObject> objects = new ArrayList<ISolidObject>();

    private DrawingMediator(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    /** 工作表 sheet 的图形层，还没有时建立。 */
    public static DrawingMediator of(AuthorInfo sheet) {
        if (!(sheet.getProperty(LAYER) instanceof DrawingMediator)) {
            sheet.setProperty(LAYER, new DrawingMediator(sheet));
        }
        return (DrawingMediator) sheet.getProperty(LAYER);
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    /** 把图形 o 放到工作表上（它的图表记下所在的工作表），返回撤销记录。 */
    public ShapeEdit addObject(ISolidObject o) {
        insert(objects.size(), o);
        return new ShapeEdit(this, o, true);
    }

    /** 把图形 o 放在第 at 个。 */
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

    /** 去掉图形 o，返回它原来是第几个（不在时为 -1）。 */
    public int removeObject(ISolidObject o, int flags) {
        int at = objects.indexOf(o);
        objects.remove(o);
        fireStateChangeEvent(o);
        return at;
    }

    /** 工作表上所有的图形，没有时为 null。 */
    @Override
    public ISolidObject[] getCurrentObjects() {
        return objects.isEmpty() ? null : objects.toArray(new ISolidObject[0]);
    }

    @Override
    public ISolidObject[] getSelectedObjects() {
        ISolidObject[] s = objects.stream().filter(ISolidObject::isSelected).toArray(ISolidObject[]::new);
        return s.length == 0 ? null : s;
    }

    /** 第 index 个选定的图形，没有时为 null。 */
    public ISolidObject getSelected(int index) {
        ISolidObject[] s = getSelectedObjects();
        return s == null || index < 0 || index >= s.length ? null : s[index];
    }

    @Override
    public ISolidObject[] getSelectedObjectsAndComment(int kind) {
        return getSelectedObjects();
    }

    /** 选定图形 o（only 为 true 时先取消选定其他图形）。 */
    public void select(ISolidObject o, boolean only, boolean repaint, boolean record) {
        if (only) {
            deSelectAll();
        }
        o.setSelected(this, true);
        fireStateChangeEvent(o);
    }

    /** 图形的选定随图表的状态（选定的图表选定它的图形）。 */
    public void synchronizeState(ISolidObject o) {
        if (o.getDataByPointer() instanceof core.chart.data.ChartObjectData) {
            o.setSelected(this, ((core.chart.data.ChartObjectData) o.getDataByPointer()).isSelected());
        }
    }

    /** 选定或取消选定所有图形。 */
    public void setObjectSelected(boolean selected) {
        objects.forEach(o -> o.setSelected(this, selected));
    }

    /** 删除选定的图形（各记入撤销记录）。 */
    public void deleteSelectObjects() {
        ISolidObject[] s = getSelectedObjects();
        for (int i = 0; s != null && i < s.length; i++) {
            int at = removeObject(s[i], 0);
            fireUndoableEditUpdate(new ShapeEdit(this, s[i], false, at), "删除");
        }
    }

    /** 把编辑 edit 记入工作簿窗口的撤销记录。 */
    @Override
    public void fireUndoableEditUpdate(emo.doors.undo.UndoSpike edit, String name) {
        if (sheet.getBook().getWindow() != null) {
            sheet.getBook().getWindow().addEdit(edit, name);
        }
    }

    /** 图形改变了：工作簿各表的图表各以一个画图表的组件放在工作簿窗口的视图上（图形的位置和大小，只画当前工作表的），重画窗口。 */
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
    /** 视图的程序种类：0 电子表格。 */
    public int getAppType() { return 0; }
    public int getEditMode() { return 0; }
    public boolean isInkMark() { return false; }
    public ISolidObject getEditObject() { return null; }
    /** 工作表上的图形中没有文字可以编辑。 */
    public void beginEdit(ISolidObject o) { }

    /** 把图形移到工作表上的点 to，返回这次移动的撤销记录。 */
    @Override
    public emo.doors.undo.UndoableAction moveShapeLeaf(ISolidObject[] objects, int page, java.awt.Point to) {
        emo.doors.undo.UndoableAction move = new core.shape.edit.ShapeChangeEdit(this, objects, objects, false);
        for (ISolidObject o : objects) {
            o.setXY(to.x, to.y);
        }
        move.end();
        fireStateChangeEvent(objects);
        return move;
    }

    @Override
    public void updateHolder(ISolidObject[] objects, int type) {
        fireChangeEvent(objects, false, type);
    }

    /** 工作表上的图表图形不带文字。 */
    @Override
    public void addText(ISolidObject object) { }

    /**
     * 当前工作簿窗口的图形查询：21 当前工作表的图形层，22 它的视图（同一个），12 当前页（工作表视图只有一页，0），
     * 30 可见区域（像素），31、32 可见区域的纵、横偏移（已在区域中，0），46 重画；没有工作簿窗口或其他查询为 null。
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

    /** 视图左上角在工作表上的位置（像素）。 */
    public java.awt.geom.Point2D getViewLocation(Object view, AuthorInfo sheet, int part) {
        java.awt.Rectangle r = sheet.getBook().getWindow() == null ? new java.awt.Rectangle() : sheet.getBook().getWindow().getView().getVisibleRect();
        return new java.awt.Point(r.x, r.y);
    }

    /** 视图的缩放和宽高比：工作表视图不缩放。 */
    public double getViewScale() { return 1; }
    public double getWHScale() { return 1; }

    /** 工作表上图形可放的范围：视图的整个大小。 */
    public java.awt.geom.Rectangle2D.Float getVisibleBounds() {
        javax.swing.JComponent v = sheet.getBook().getWindow() == null ? null : sheet.getBook().getWindow().getView();
        return new java.awt.geom.Rectangle2D.Float(0, 0, v == null ? 0 : v.getWidth(), v == null ? 0 : v.getHeight());
    }
}
