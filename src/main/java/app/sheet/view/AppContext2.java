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
 * 工作簿窗口的工作表视图：盖在窗口的表格（JTable）上、与表格同样大小和坐标的透明层，不接鼠标。
 * 它接好单元格的拖放（DropHandler），网格层（GridPane）画拖放的位置。
 */
public class AppContext2 extends JComponent {
    private final FocusPanel window;
    private final JTable table;
    private final GridPane grid;
    private final DragFeedback feedback;
    private final SheetTabBar tabBar = new SheetTabBar();

    /** 编辑方式（4 在选定的区域上按下了鼠标，可以拖动它）；拖放到工作表标签的位置（-1 没有）；输入法正在组字。 */
    private int editMode, dropIndex = -1;
    private boolean composing;

    /** 最近在表格上按下鼠标的位置。 */
    private java.awt.Point press;

    /** 在窗口 window 的表格上建立视图。 */
    public AppContext2(FocusPanel window) {
        this.window = window;
        table = (JTable) window.getView();
        setOpaque(false);
        grid = new GridPane(this);
        add(grid);
        feedback = new DragFeedback(this);
        table.add(this);
        ComponentAdapter fit = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                setBounds(0, 0, table.getWidth(), table.getHeight());
                grid.setBounds(0, 0, table.getWidth(), table.getHeight());
            }
        };
        table.addComponentListener(fit);
        fit.componentResized(null);
        table.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent e) {
                int length = 0;
                for (java.text.AttributedCharacterIterator t = e.getText(); t != null && t.next() != java.text.CharacterIterator.DONE;) {
                    length++;
                }
                composing = e.getText() != null && e.getCommittedCharacterCount() < length + 1;
            }

            public void caretPositionChanged(java.awt.event.InputMethodEvent e) {
            }
        });
        table.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                press = e.getPoint();
                int row = table.rowAtPoint(press), col = table.columnAtPoint(press);
                editMode = row >= 0 && col >= 0 && table.isCellSelected(row, col) ? 4 : 0;
            }
        });
        window.putClientProperty(AppContext2.class, this);
        new DropHandler(this);
    }

    /** 窗口 window 的工作表视图，还没有时建立。 */
    public static AppContext2 of(FocusPanel window) {
        Object view = window.getClientProperty(AppContext2.class);
        return view != null ? (AppContext2) view : new AppContext2(window);
    }

    /** 透明层不接鼠标，鼠标事件交给下面的表格。 */
    @Override
    public boolean contains(int x, int y) {
        return false;
    }

    /** 最近在表格上按下鼠标的位置（还没有按过时为 null）。 */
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

    /** 放图形的层：网格层。 */
    public GridPane getShapeContainer() {
        return grid;
    }

    public SheetTabBar getTabBar() {
        return tabBar;
    }

    /** 拖动对象时显示的层：拖放的反馈。 */
    public DragFeedback getObjectDragLayer() {
        return feedback;
    }

    public DragFeedback getDragFeedback() {
        return feedback;
    }

    /** 拖动时自动滚动：拖放的反馈跟着位置滚动表格。 */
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

    /** 拖放结束：不再是拖动的状态，去掉反馈。 */
    public void clearDragState() {
        editMode = 0;
        feedback.setActive(false);
    }

    /** 视图的状态位（0x10 选定的是数据透视表的字段）：视图中不选数据透视表的字段，为 0。 */
    public int getStateFlags() {
        return 0;
    }

    /** 当前工作表上是否有数据透视表（字段列表记下的表格，见 PivotEditHelper）。 */
    public boolean hasPivotTables() {
        return app.spreadsheet.pivot.edit.PivotEditHelper.hasPivotTables(getWorkbook().getActiveSheet());
    }

    /** 视图的输入状态（isEditing、isComposing）：视图本身。 */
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

    /** 行标题的宽、列标题的高：表格的坐标中没有标题（列标题在滚动窗格的顶上）。 */
    public int getRowHeaderWidth() {
        return 0;
    }

    public int getColumnHeaderHeight() {
        return 0;
    }

    /** 当前的窗格：视图不拆分，只有窗格 0（表格本身）。 */
    public int getActivePane() {
        return 0;
    }

    public Component getPaneComponent(int pane) {
        return table;
    }

    /** 窗格底边、右边盖住单元格的部分：表格中没有。 */
    public int getBottomInset(int pane) {
        return 0;
    }

    public int getRightInset(int pane) {
        return 0;
    }

    /** 嵌在本视图中正在编辑的另一个视图：没有。 */
    public AppContext2 getEmbeddedView() {
        return null;
    }

    public GridPane getObjectContainer() {
        return grid;
    }

    /** y 处的行（在表格外时为最近的一行）。 */
    public int rowAtY(int pane, int y, boolean clamp) {
        int row = table.rowAtPoint(new java.awt.Point(0, Math.max(y, 0)));
        return row < 0 && clamp ? table.getRowCount() - 1 : row;
    }

    public int columnAtX(int pane, int x, boolean clamp) {
        int col = table.columnAtPoint(new java.awt.Point(Math.max(x, 0), 0));
        return col < 0 && clamp ? table.getColumnCount() - 1 : col;
    }

    /** 选定的区域（第一项为表格中选定的）。 */
    public Vector<Object> getRangeVector() {
        int[] rows = table.getSelectedRows(), cols = table.getSelectedColumns();
        if (rows.length > 0 && cols.length > 0) {
            getCurrentSheet().setSelection(new CellRange(rows[0], cols[0], rows[rows.length - 1], cols[cols.length - 1]));
        }
        return getCurrentSheet().getSelections();
    }

    public CellRange[] getRangeArray() {
        return getRangeVector().toArray(new CellRange[0]);
    }

    /** 选定区域 r（表格中选定它）。 */
    public void selectRange(CellRange r) {
        table.changeSelection(r.getStartRow(), r.getStartColumn(), false, false);
        table.changeSelection(r.getEndRow(), r.getEndColumn(), false, true);
        getCurrentSheet().setSelection(r);
    }

    /** 选定区域表 ranges 中的第一个区域。 */
    public void selectRanges(Vector ranges) {
        if (!ranges.isEmpty()) {
            selectRange((CellRange) ranges.get(0));
        }
    }

    public void refreshView() {
        window.refresh();
    }
}
