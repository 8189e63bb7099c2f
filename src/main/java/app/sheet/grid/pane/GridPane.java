package app.sheet.grid.pane;

import app.core.model.AuthorInfo;
import app.sheet.view.AppContext2;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * 工作表视图的网格层（在表格之上，透明）：画拖放时放下的位置；也是视图的图形层（工作表上没有可选的图形）。
 */
public class GridPane extends JComponent implements ShapeView {
    private final AppContext2 view;

    /** 正在编辑文字的对象（没有时为 null）。 */
    private ISolidObject editObject;

    /** 拖动图形中（所有网格共用）。 */
    private static boolean shapeDragging;

    public GridPane(AppContext2 view) {
        this.view = view;
        setOpaque(false);
    }

    @Override
    public boolean contains(int x, int y) {
        return false;
    }

    /** 画拖放的标记：放下的区域的外框。 */
    @Override
    protected void paintComponent(Graphics g) {
        Rectangle r = view.getDragFeedback().getMarkBounds();
        if (r != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.DARK_GRAY);
            g2.setStroke(new java.awt.BasicStroke(2f));
            g2.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
        }
    }

    /** 网格的焦点在表格上。 */
    @Override
    public boolean requestFocusInWindow() {
        return view.getTable().requestFocusInWindow();
    }

    /** 正在编辑单元格时的编辑器组件。 */
    public Component getEditor() {
        return view.getTable().getEditorComponent();
    }

    /** 图形层：本身。 */
    public GridPane getView() {
        return this;
    }

    /** 选定的图形：工作表视图上的图形不能选定，为 null。 */
    public ISolidObject[] getSelectedObjects() {
        return null;
    }

    public void deSelectAll() {
        editObject = null;
    }

    public int getEditMode() {
        return editObject == null ? 0 : 1;
    }

    public boolean isInkMark() {
        return false;
    }

    public ISolidObject getEditObject() {
        return editObject;
    }

    public void beginEdit(ISolidObject o) {
        editObject = o;
    }

    /** 拖动图形时移动图形的控制（图形层的）。 */
    public app.shape.ShapeDragController getShapeController() {
        return new app.shape.ShapeDragController(this);
    }

    /** 视图在工作表上显示的起点（表格可见部分的左上角）。 */
    public Point2D getViewLocation(AppContext2 view, AuthorInfo sheet, int pane) {
        Rectangle r = view.getTable().getVisibleRect();
        return new Point2D.Double(r.x, r.y);
    }

    public static void setShapeDragging(boolean dragging) {
        shapeDragging = dragging;
    }
}
