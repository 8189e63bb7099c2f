/*
 * Lays a transparent component over a window's JTable and gathers in one object the view state
 * that drag and drop and drawing code ask for. The constructor adds the layer to the table and
 * keeps it and its GridPane sized to the table. It also listens on the table for input method text
 * and mouse presses, tracking composing, the press point and the edit mode. The view registers
 * itself on the window, so of returns the same view later. Selection moves both ways between the
 * table and the current sheet; pane and header queries give fixed answers for a single pane.
 */
package app.sheet.view;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.dragdrop.DropHandler;
import app.sheet.bar.drag.DragFeedback;
import app.sheet.bar.tab.SheetTabBar;
import app.sheet.grid.pane.GridPane;

import emo.doors.CellRange;
import emo.system.FocusPanel;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Sheet view of a book window: a transparent layer over the window's table (JTable), of the same size and coordinates, taking no mouse input.
 * It sets up cell drag and drop (DropHandler); the grid layer (GridPane) draws the drop place.
 */
public class AppContext2 extends JComponent {
    private final FocusPanel window;
    private final JTable table;
    private final GridPane grid;
    private final DragFeedback feedback;
    private final SheetTabBar tabBar = new SheetTabBar();

    /** Edit mode (4: mouse pressed on the selection, which may be dragged); drop position on the sheet tabs (-1 none); input method composing. */
    private int editMode, dropIndex = -1;
    private boolean composing;

    /** Where the mouse was last pressed on the table. */
    private java.awt.Point press;

    /** Builds the view on the table of window window. */
    public AppContext2(FocusPanel window) {
        this.window = window;
        table = (JTable) window.getView();
        // Not opaque, so the table underneath still paints through this layer.
        setOpaque(false);
        grid = new GridPane(this);
        add(grid);
        feedback = new DragFeedback(this);
        // As a child of the table, the layer shares the table's coordinate space, so cell
        // rectangles from the table apply to it directly.
        table.add(this);
        ComponentAdapter fit = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Layer and grid both cover the whole table, so every cell maps to a point inside
                // them.
                setBounds(0, 0, table.getWidth(), table.getHeight());
                grid.setBounds(0, 0, table.getWidth(), table.getHeight());
            }
        };
        table.addComponentListener(fit);
        // The listener fires only on later resizes, so it runs once now to match the current size.
        // The event argument is unused and may be null.
        fit.componentResized(null);
        table.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent e) {
                java.text.AttributedCharacterIterator t = e.getText();
                // Length of the event's text, 0 when the event carries none.
                int length = t == null ? 0 : t.getEndIndex() - t.getBeginIndex();
                // Composing while part of the text is uncommitted: 5 characters with 2 committed
                // give true, 5 with 5 committed give false.
                composing = t != null && e.getCommittedCharacterCount() < length;
            }

            public void caretPositionChanged(java.awt.event.InputMethodEvent e) {
            }
        });
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                press = e.getPoint();
                int row = table.rowAtPoint(press), col = table.columnAtPoint(press);
                // rowAtPoint and columnAtPoint return -1 outside the cells. Mode 4 is set only
                // when the press lands on a selected cell; any other press resets the mode to 0.
                editMode = row >= 0 && col >= 0 && table.isCellSelected(row, col) ? 4 : 0;
            }
        });
        // Registered before DropHandler is built, so of finds this view from then on.
        window.putClientProperty(AppContext2.class, this);
        new DropHandler(this);
    }

    /** Sheet view of window window, built if missing. */
    public static AppContext2 of(FocusPanel window) {
        Object view = window.getClientProperty(AppContext2.class);
        // An existing view is reused; only a window without one gets a new view, which registers
        // itself in its constructor.
        return view != null ? (AppContext2) view : new AppContext2(window);
    }

    /** The transparent layer takes no mouse input; mouse events go to the table below. */
    @Override
    public boolean contains(int x, int y) {
        // Swing's hit testing finds no point inside this component, so mouse events reach the
        // table beneath.
        return false;
    }

    /** Where the mouse was last pressed on the table (null if never). */
    public java.awt.Point getPressPoint() {
        return press;
    }

    public JTable getTable() {
        return table;
    }

    public FocusPanel getWindow() {
        return window;
    }

    public Workbook2 getWorkbook() {
        // The window's document must be a Workbook2, or the cast fails.
        return (Workbook2) window.document;
    }

    public AuthorInfo getCurrentSheet() {
        return getWorkbook().getActiveSheet();
    }

    public boolean isRightToLeft() {
        return getCurrentSheet().isRightToLeft();
    }

    public GridPane getGridPane() {
        return grid;
    }

    /** Layer holding shapes: the grid layer. */
    public GridPane getShapeContainer() {
        return grid;
    }

    public SheetTabBar getTabBar() {
        return tabBar;
    }

    /** Layer shown while dragging objects: the drag feedback. */
    public DragFeedback getObjectDragLayer() {
        return feedback;
    }

    public DragFeedback getDragFeedback() {
        return feedback;
    }

    /** Auto scroll while dragging: the drag feedback scrolls the table with the position. */
    public DragFeedback getAutoScroller() {
        return feedback;
    }

    public void setDropIndex(int index) {
        dropIndex = index;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    /** Drag and drop ends: no longer dragging, the feedback is removed. */
    public void clearDragState() {
        // Also resets the edit mode, so the next press starts from mode 0.
        editMode = 0;
        feedback.setActive(false);
    }

    /** View state bits (0x10: a pivot table field is selected): the view selects no pivot table fields, so 0. */
    public int getStateFlags() {
        return 0;
    }

    /** Whether the current sheet has a pivot table (the table kept by the field list, see PivotEditHelper). */
    public boolean hasPivotTables() {
        return app.spreadsheet.pivot.edit.PivotEditHelper.hasPivotTables(getWorkbook().getActiveSheet());
    }

    /** Input state of the view (isEditing, isComposing): the view itself. */
    public AppContext2 getInputState() {
        return this;
    }

    public boolean isEditing() {
        return table.isEditing();
    }

    public boolean isComposing() {
        return composing;
    }

    public emo.system.AppContext2 getApplication() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** Row header width and column header height: the table's coordinates have no headers (column headers sit atop the scroll pane). */
    public int getRowHeaderWidth() {
        return 0;
    }

    public int getColumnHeaderHeight() {
        return 0;
    }

    /** Current pane: the view is not split, there is only pane 0 (the table itself). */
    public int getActivePane() {
        return 0;
    }

    public Component getPaneComponent(int pane) {
        return table;
    }

    /** Part of cells covered at the pane's bottom and right edges: none in the table. */
    public int getBottomInset(int pane) {
        return 0;
    }

    public int getRightInset(int pane) {
        return 0;
    }

    /** Another view embedded and being edited in this view: none. */
    public AppContext2 getEmbeddedView() {
        return null;
    }

    public GridPane getObjectContainer() {
        return grid;
    }

    /** Row at y (the nearest row outside the table). */
    public int rowAtY(int pane, int y, boolean clamp) {
        // A negative y is raised to 0, so points above the table map to the first row.
        int row = table.rowAtPoint(new java.awt.Point(0, Math.max(y, 0)));
        // Below the last row, rowAtPoint gives -1. With clamp it becomes the last row: a point
        // past the end of a 10-row table gives 9. A table with no rows gives -1 either way.
        return row < 0 && clamp ? table.getRowCount() - 1 : row;
    }

    public int columnAtX(int pane, int x, boolean clamp) {
        int col = table.columnAtPoint(new java.awt.Point(Math.max(x, 0), 0));
        // Same rule for columns: past the last column, clamp gives the last index.
        return col < 0 && clamp ? table.getColumnCount() - 1 : col;
    }

    /** Selected ranges (the first is the one selected in the table). */
    public Vector<Object> getRangeVector() {
        int[] rows = table.getSelectedRows(), cols = table.getSelectedColumns();
        if (rows.length > 0 && cols.length > 0) {
            // The sheet gets the bounding range of the table selection, which comes back in
            // ascending order. Rows 2, 3 and 7 with columns 1 and 4 give the range (2,1) to (7,4),
            // gaps included. With nothing selected, the sheet keeps its old selection.
            getCurrentSheet().setSelection(new CellRange(rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]));
        }
        return getCurrentSheet().getSelections();
    }

    public CellRange[] getRangeArray() {
        // Every element of the sheet's selection list must be a CellRange, or the copy throws
        // ArrayStoreException.
        return getRangeVector().toArray(new CellRange[0]);
    }

    /** Selects range r (selected in the table). */
    public void selectRange(CellRange r) {
        // The first call sets anchor and lead on the start cell and clears the rest. The second,
        // with extend true, stretches from that anchor to the end cell, so the two calls must run
        // in this order.
        table.changeSelection(r.getStartRow(), r.getStartColumn(), false, false);
        table.changeSelection(r.getEndRow(), r.getEndColumn(), false, true);
        getCurrentSheet().setSelection(r);
    }

    /** Selects the first range of ranges. */
    public void selectRanges(Vector ranges) {
        // An empty vector leaves the selection unchanged; ranges after the first are ignored.
        if (!ranges.isEmpty()) {
            selectRange((CellRange) ranges.get(0));
        }
    }

    public void refreshView() {
        window.refresh();
    }
}
