/*
 * A transparent component laid over the sheet table that paints the drag drop outline and answers
 * the shape-layer interface for the sheet view. Painting reads the mark bounds from the view's
 * drag feedback on every repaint, while focus, the editor component and the visible location all
 * come from the view's table. The shape side keeps only one object under text edit: beginEdit sets
 * it, deSelectAll clears it, and getEditMode reports 1 while it is set and 0 otherwise.
 */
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
 * Grid layer of the sheet view (over the table, transparent): draws the drop place while dragging; also the view's shape layer (no selectable shapes on sheets).
 */
public class GridPane extends JComponent implements ShapeView {
    private final AppContext2 view;

    /** Object whose text is being edited (null if none). */
    private ISolidObject editObject;

    /** Dragging a shape (shared by all grids). */
    private static boolean shapeDragging;

    public GridPane(AppContext2 view) {
        this.view = view;
        // Non-opaque, so the table beneath shows through wherever the drop mark is not drawn.
        setOpaque(false);
    }

    @Override
    public boolean contains(int x, int y) {
        // Returning false lets mouse events fall through to the table underneath, since Swing
        // finds the target component with contains.
        return false;
    }

    /** Draws the drop mark: the outline of the drop range. */
    @Override
    protected void paintComponent(Graphics g) {
        Rectangle r = view.getDragFeedback().getMarkBounds();
        if (r != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.DARK_GRAY);
            g2.setStroke(new java.awt.BasicStroke(2f));
            // A 2-pixel stroke straddles the path, so insetting by 1 and shrinking by 2 keeps the
            // line inside r: for r at x 10, width 50, the line covers 10 to 60.
            g2.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
        }
    }

    /** The grid's focus is on the table. */
    @Override
    public boolean requestFocusInWindow() {
        return view.getTable().requestFocusInWindow();
    }

    /** Editor component while a cell is edited. */
    public Component getEditor() {
        return view.getTable().getEditorComponent();
    }

    /** Shape layer: itself. */
    public GridPane getView() {
        return this;
    }

    /** Selected shape: shapes on the sheet view cannot be selected, so null. */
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

    /** Control moving shapes while dragging them (of the shape layer). */
    public app.shape.ShapeDragController getShapeController() {
        // Builds a new controller, bound to this pane, on each call.
        return new app.shape.ShapeDragController(this);
    }

    /** Where the view starts on the sheet (top left of the table's visible part). */
    public Point2D getViewLocation(AppContext2 view, AuthorInfo sheet, int pane) {
        // The sheet and pane arguments are not used; the result is the origin of the table's
        // visible rectangle.
        Rectangle r = view.getTable().getVisibleRect();
        return new Point2D.Double(r.x, r.y);
    }

    public static void setShapeDragging(boolean dragging) {
        shapeDragging = dragging;
    }
}
