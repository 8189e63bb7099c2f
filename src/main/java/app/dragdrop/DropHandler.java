/*
 * Handles drags that start in a spreadsheet view and drops that land on it, for sheet tabs, shapes
 * and cell ranges. Each drop-target callback first hands control to the pivot or panel drag
 * handlers when their static dragState is set. Next it goes to the shape drop target when a shape
 * drag is active, then to the sheet tab bar, and only last to cell-range logic. The callbacks
 * share per-drag state: lastRange and lastPoint locate the drop cell, dragOwner and inlineDrag are
 * set when a range drag begins, and dropFlags records an inline move. dragEnter resets that state,
 * dragOver or event 768 update it, drop consumes it, and dragDropEnd with event 1028 clears it.
 */
package app.dragdrop;

import app.main.edit.file.FileTools;
import app.core.model.AuthorInfo;
import app.model.book.GridClipAssistant;
import app.core.model.Workbook2;
import app.shape.ShapeDragController;
import app.shape.ShapeDropTarget;
import app.shape.ShapeOptions;
import app.shape.group.ShapeGroup;
import app.sheet.bar.drag.DragFeedback;
import app.sheet.bar.tab.SheetTabBar;
import app.sheet.grid.pane.GridPane;
import app.sheet.grid.pane.ScrollKit;
import app.sheet.pivot.panel.PanelDragHandler;
import app.sheet.view.AppContext2;

import emo.commonkit.UndoKit;
import emo.doors.CellRange;
import emo.doors.Document2;
import emo.doors.undo.UndoableAction;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.ShapeView;
import emo.ss.dialog.pivot.PivotDragHandler;
import emo.ss1.SheetImporter;
import emo.system.ClipTransferable;
import emo.system.DragAndDropTarget;
import emo.system.DragDataHandler;
import emo.system.DragDropAdapter;
import emo.system.MessageBox;
import emo.system.link.ClipItem;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * 拖放处理对象
 * 1、实现拖出；
 * 2、接收拖入；
 */

public class DropHandler extends DragDropAdapter {

    /**
     * 程序
     */
    private AppContext2 view;

    /**
     * Set through setDragEnabled and cleared by drop. In event 271 a non-selection source may
     * start a drag only while this is true and shapes are selected.
     */
    private boolean dragEnabled; //设置是否支持同元素拖放功能

    /**
     * Reused by computeInsets on every call instead of allocating a new object. dispose2 nulls it,
     * and computeInsets then recreates it.
     */
    private Insets insets = new Insets(0, 0, 0, 0); //支持滚动的边界大小

    /**
     * Packed drop cell from DragFeedback.locate: the row is in the high 32 bits and the column is
     * read from the low 16 bits as a char. The value -1 means no cell located; dragEnter and
     * events 1025/1029 reset it to that.
     */
    private long lastRange; //针对本元素操作，本次拖动的区域
    /**
     * Last located point in view coordinates. A null value tells updateDropPosition and dragOver
     * that no position has been seen yet in this pass over the view.
     */
    private Point lastPoint;

    /**
     * Cursor returned for event 1032. updateDropPosition sets it, pivot and panel cursor events
     * reset it to the default, and event 1028 nulls it.
     */
    private Cursor cursor; //当前状态下光标样式

    /**
     * Only bit 0 is used: drop sets it when an inline move really moved cells, and event 1028 then
     * keeps the drop mark instead of clearing it.
     */
    private int dropFlags; //第1位表示本次拖放已移动区域

    /**
     * View that began a range drag in event 271. dragDropEnd nulls it, so comparing it with view
     * tells a drag started here from one started elsewhere.
     */
    private AppContext2 dragOwner; //拖动者
    /**
     * Set to this view only when a drop reaches the cell-range path of drop. getDropOwner returns
     * it.
     */
    private AppContext2 dropTarget;

    /**
     * Copied from DragFeedback.isInlineDrag when a range drag begins. While true, drop moves the
     * range through the feedback object instead of pasting transfer data.
     */
    private boolean inlineDrag;
    /**
     * Copy of the first selected range taken when a range drag begins. createTransferable builds
     * the outgoing clip item from it.
     */
    private CellRange dropRange; //拖动范围

    /**
     * Shape drop target for the shape view. It is consulted only while DragDataHandler reports a
     * shape drag.
     */
    private DragAndDropTarget dragHelper;  //拖动协助类
    /**
     * Created lazily by getPivotHandler; dispose2 detaches it.
     */
    private PivotDragHandler pivotPanel;
    private PanelDragHandler secondaryHandler;

    /**
     * Registered on the view, the shape pane and the tab bar. dispatchEvent compares the event
     * source with selectionHandler and defaultHandler to decide who is asking.
     */
    private DragDataHandler selectionHandler; //表格区域的拖放对象
    private DragDataHandler viewHandler; //图形视图的拖放对象
    private DragDataHandler defaultHandler; //工作表标签的拖放对象

    /**
     * Active sheet name recorded when a drop reaches the cell-range path.
     */
    private String sourceSheetName;
    /**
     * Static, so one value is shared by every view: the active sheet name at the moment a range
     * drag begins in event 271.
     */
    private static String draggedText;

    /**
     * 构造函数
     *
     * @param view 应用
     */
    public DropHandler(AppContext2 view) {
        // The shape container's view is cast to GridPane, so it must be one, or construction fails
        // with a ClassCastException.
        this.view = view;
        selectionHandler = new DragDataHandler(view, this);
        dragHelper = new ShapeDropTarget(view.getShapeContainer().getView(), this);
        viewHandler = new DragDataHandler((GridPane) view.getShapeContainer().getView(), this);
        defaultHandler = new DragDataHandler(view.getTabBar(), this);
    }

    /**
     * 设置是否允许在同一个表格中进行拖放
     */
    public void setDragEnabled(boolean enabled) {
        // Without a shape drop target the flag is taken as given; otherwise the target must also
        // report that it can act as a drag source.
        if (dragHelper == null) {
            dragEnabled = enabled;
            return;
        }
        dragEnabled = enabled && dragHelper.isSourceEnabled();
    }

    /**
     * 是否支持拖放
     */
    public boolean isDropAllowed() {
        return true;
    }

    /**
     * 处理用户拖放完成
     */
    @Override
    public boolean drop(DropTargetDropEvent e) {
        // Decides which kind of drag is ending. Pivot and panel drags come first, then external
        // drops, shape drags, drag objects, inline range moves and same-view drops. Last comes a
        // transfer from another view, as sheets, a clip item or plain text.
        Document2 doc = view.getWorkbook().getDocument();
        Point p = e.getLocation();
        // In a right-to-left layout the x coordinate is mirrored across the view width, but not
        // when drag objects or drag data are present.
        if (view.isRightToLeft() && getDragObjects() == null && getDragData() == null)
            p.x = view.getWidth() - p.x;
        // A positive state means the pivot drag has bit 0 set or is owned by this view, so the
        // pivot handler decides the result.
        if (getPivotDragState() > 0)
            return getPivotHandler().dropAt(p);
        if (getPanelDragState() > 0)
            return getSecondaryHandler().dropAt(p);
        // When no range drag started here and isExternalDrop reports true, only the cell editor is
        // removed and the drop counts as handled.
        if (dragOwner == null && isExternalDrop(e)) {
            doc.getMainApp().getEditorManager().removeEditor(doc, view);
            return true;
        }
        if (isDragActive()) {
            // For shape drags from other sources the editor is removed before the shape target
            // drops. For sources that are grid panes or views it is removed after, on the next
            // branch.
            if (dragOwner != view && !(DragDataHandler.getDragSource() instanceof GridPane) && !(DragDataHandler.getDragSource() instanceof AppContext2)) {
                view.getGridPane().requestFocusInWindow();
                doc.getMainApp().getEditorManager().removeEditor(doc, view); //保证由拖动产生的正确CellEditor能被准确删除
            }
            boolean ok = dragHelper.drop(e); //根据其创建是否成功来返回
            if (dragOwner != view && (DragDataHandler.getDragSource() instanceof AppContext2 || DragDataHandler.getDragSource() instanceof GridPane)) {
                view.getGridPane().requestFocusInWindow();
                doc.getMainApp().getEditorManager().removeEditor(doc, view); //保证由拖动产生的正确CellEditor能被准确删除
            }
            // The object drag layer is ended whether or not the shape drop succeeded.
            view.getObjectDragLayer().endDrag();

            return ok;
        }
        // From here on, selected shapes no longer let event 271 start a drag until setDragEnabled
        // is called again.
        dragEnabled = false;
        if (dragOwner != view) {
            doc.getMainApp().getEditorManager().removeEditor(doc, view); //保证由拖动产生的正确CellEditor能被准确删除
        }
        if (getDragObjects() != null && getDragData() != null) {
            // Drag objects carried with drag data are dropped by the adapter superclass.
            boolean b = super.drop(e);
            view.getObjectDragLayer().endDrag();
            return b;
        }
        dropTarget = view;
        sourceSheetName = view.getWorkbook().getActiveSheetName();
        // Clears the view's drop index and records this view as target.
        view.setDropIndex(-1);
        Component dropComp = e.getDropTargetContext().getComponent();
        if (dropComp != view) {
            // The drop may be reported for a child component, so the point is converted into view
            // coordinates before any cell logic.
            p = SwingUtilities.convertPoint(dropComp, p, view);
        }
        // Unpacks lastRange. For example (5L << 32) | 3 gives row 5 and column 3, and -1 falls
        // back to row 0, column 0.
        int row = (int) (lastRange >> 32);
        char column = (char) lastRange;
        //范围无效时从首个单元格开始
        if (lastRange < 0) {
            row = column = 0;
        }
        if (inlineDrag) {
            // The result is true whether or not moveRange moved anything. Only a real move sets
            // dropFlags bit 0, so event 1028 keeps the mark.
            if (view.getDragFeedback().moveRange(dragOwner, p))
            // 本次确实移动区域，需要清除操作区域
            {
                dropFlags |= 1;
            }
            return true;
        }
        if (view == dragOwner) {
            // A non-inline drop onto the view that began the drag reads no transfer data. The
            // feedback object clears its mark and handles the drop at p.
            view.getDragFeedback().setMarkMode(-1);
            view.getDragFeedback().clearMark();
            view.getDragFeedback().showAt(p);
            return true;
        }

        try {
            Transferable trans = e.getTransferable();
            // Both sheet and clip-item drops arrive under clipFlavor. Plain text is fetched
            // separately below.
            Object data = trans.getTransferData(DragDataHandler.clipFlavor);
            Workbook2 book = view.getWorkbook();
            if (data instanceof SheetTransferable) {
                SheetTransferable bt = (SheetTransferable) data;
                // Index comes from the tab bar's drop mark, which is cleared first. A negative
                // index means no insert position, and the drop is accepted with no change.
                int idx = view.getTabBar().getDropIndex();
                view.getTabBar().clearDropMark(true);
                if (idx < 0) {
                    return true;
                }
                // The 0x80 modifier bit selects copying the sheets; without it they are moved.
                boolean move = (DragDataHandler.modifiers & 0x80) == 0;
                Workbook2 dbook = bt.getWorkbook();
                // Within one workbook the selected sheets are moved or copied to idx directly.
                if (book == dbook) {
                    //同一张表格
                    if (move) {
                        book.moveSheets(idx);
                    } else {
                        book.copySheets(idx);
                    }
                    return true;
                }
                AuthorInfo[] sheets = dbook.getSelectedSheets();
                // A non-null result from either check ends the drop without importing, yet still
                // returns true so the drop is not reported as failed.
                if (dbook.checkSheets(sheets, null, move, 0x50) != null) {
                    return true;
                }
                if (move && book.checkTarget(null, null, sheets, null, move, 0x50, true) != null) {
                    return true;
                }
                //执行验证
                if (!FileTools.checkEditable(book.getDocument(), 0)) {
                    return true;
                }
                // Sheets from another workbook are inserted at idx only when the target is
                // compressed, otherwise at 0. Mode 1 moves and mode 2 copies.
                SheetImporter.importSheets(dbook, bt.getSourceSheetIds(), book, book.isCompressed() ? idx : 0,
                        move ? 1 : 2, false);
                return true;
            }
            AuthorInfo auth = view.getWorkbook().getActiveSheet();
            // Collects every edit made by the paste so that one undo entry can revert the whole
            // drop.
            UndoableAction action = new UndoableAction();
            //拖动的数据是剪贴项
            if (data instanceof ClipTransferable) {
                ClipItem vt = ((ClipTransferable) data).getClipItem();
                // Pasting happens only when the clip item has a data binder. The undo record below
                // is still created without one.
                if (vt.getDataBinder() != null) {
                    int type = vt.getSourceObjectType();
                    int[] sheetNumber = new int[]{auth.getSheetIndex()};
                    // Every paste variant gets the same one-cell target at the located drop cell.
                    // The pasted block extends from that cell.
                    CellRange range = new CellRange(row, column, row, column);
                    Vector rects = new Vector();
                    rects.add(range);
                    switch (type) {
                        case 0: //拖放到了表单，将数据进行放置
                            // With overwrite confirmation on, the target block is scanned from its
                            // bottom-right cell back to the drop cell. For a 2 by 3 clip dropped
                            // at row 4, column 1, rows 5 to 4 and columns 3 to 1 are checked, and
                            // the first occupied cell triggers one prompt.
                            if (doc.getMainApp().getOptions().isConfirmOverwrite()) {
                                GridClipAssistant assistant = (GridClipAssistant) vt.getAssistant();
                                int rowC = assistant.getRowCount();
                                int colC = assistant.getColumnCount();
                                label:
                                for (int h = rowC - 1; h >= 0; h--) {
                                    for (int l = colC - 1; l >= 0; l--) {
                                        if (auth.getCell(row + h, column + l) != null) {
                                            view.getDragFeedback().clearMark();
                                            view.selectRanges(rects);
                                            // An answer code of 2 cancels the drop with false. Any
                                            // other answer leaves the scan and pastes over the
                                            // existing cells.
                                            boolean b = MessageBox.showConfirm("w20121") == 2;
                                            if (b) {
                                                if (dragOwner != view) {
                                                    doc.getMainApp().getEditorManager().removeEditor(doc, dragOwner);
                                                }

                                                return false;
                                            } else {
                                                break label;
                                            }
                                        }
                                    }
                                }
                            }

                            // Move mode is on only for this one grid paste, and only when the drop
                            // action is ACTION_MOVE.
                            PasteKit.setMoveMode(e.getDropAction() == DnDConstants.ACTION_MOVE);
                            PasteKit.pasteGrid(book, auth, sheetNumber, rects, vt, (byte) -1, view, action);
                            PasteKit.setMoveMode(false);
                            view.refreshView();
                            break;
                        case 1: //拖放到了公式编辑栏，供粘贴公式用
                            view.getShapeContainer().deSelectAll();
                            view.refreshView();
                            PasteKit.pasteEditor(book, sheetNumber, rects, vt, view, action);
                            view.selectRange(range);
                            view.repaint();
                            break;
                        case 2: //拖放到了文本对象中
                            PasteKit.pasteText(vt, book, rects, sheetNumber, view, false, action);
                            view.selectRange(range);
                            view.refreshView();
                            view.repaint();
                            break;
                        case 5: //拖放到了外部对象中
                            PasteKit.pasteObject(book, sheetNumber, rects, vt, view, action);
                            view.selectRange(range);
                            view.refreshView();
                            view.repaint();
                            break;
                        default:
                            break;
                    }
                }
                // Ends the action, then records one drop undo entry naming the source binder.
                // Source sheet ids are included only when that binder and its workbook exist.
                action.end();
                int[] sourceSheets = null;
                emo.system.AppContext2 app = book.getDocument().getMainApp();
                emo.system.AppServices catalog = app.getCatalog();
                if (catalog.getBinder(vt.getSourceBinderName())
                        != null && catalog.getBinder(vt.getSourceBinderName()).getWorkbook() != null) {
                    sourceSheets = catalog.getBinder(vt.getSourceBinderName()).getWorkbook().getSheetIds();
                }
                UndoKit.addDropEdit(app, action, "拖放", vt.getSourceBinderName(), book.getActiveSheetName(), sourceSheets, book.getSheetIds(), true, false, false);
            }
            //拖放的数据是字符串
            else {
                // Text dropped from elsewhere is placed by a TextDropTask at the located row and
                // column of the active sheet.
                String dragData = (String) trans.getTransferData(DataFlavor.stringFlavor);
                if (dragData != null) {
                    // Dropped plain text starts at the located drop cell of the active sheet.
                    TextDropTask task = new TextDropTask(view.getWorkbook().getBinder(), auth.getSheetIndex(), row, column, dragData, "正在拖放");
                    task.execute(view.getApplication());
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a missing flavor or an unexpected data type, turns the whole
            // drop into a rejected one.
            return false;
        }
        return true;
    }

    @Override
    public boolean canImport(Transferable t1) {
        // Without an active shape drag every transferable is accepted here; the shape target
        // judges the rest.
        if (!hasDragHelper()) {
            return true;
        }
        return dragHelper.canImport(t1);
    }

    /**
     * 用户进入拖放区域
     */
    @Override
    public void dragEnter(DropTargetDragEvent e) {
        // Reset before the enabled check, so a refused entry still leaves no stale cell or move
        // flag from an earlier drag.
        lastRange = -1;
        dropFlags = 0;
        if (!isDropEnabled()) {
            return;
        }
        if (getPivotDragState() > 0) {
            getPivotHandler().dragEnter(e);
            return;
        }
        if (getPanelDragState() > 0) {
            getSecondaryHandler().dragEnter(e);
            return;
        }
        if (isDragActive()) {
            // Shape drags and drags carrying objects both start the object drag layer before their
            // handler sees the entry.
            view.getObjectDragLayer().beginDrag();
            dragHelper.dragEnter(e);
        } else {
            if (getDragObjects() != null && getDragData() != null) {
                view.getObjectDragLayer().beginDrag();
            }
            if (DragDataHandler.getDragSource() instanceof SheetTabBar) {
                view.getTabBar().dragEnterAt(e.getLocation());
            } else {
                super.dragEnter(e);
            }
        }
    }

    /**
     * 用户离开拖放区域
     */
    @Override
    public void dragExit(DropTargetEvent e) {
        if (!isDropEnabled()) {
            return;
        }
        // Clearing the point makes the next dragOver treat the pointer as newly arrived, so cursor
        // updates repeat.
        lastPoint = null;
        if (getPivotDragState() > 0) {
            getPivotHandler().dragExit(e);
            return;
        }
        if (getPanelDragState() > 0) {
            getSecondaryHandler().dragExit(e);
            return;
        }

        // Each branch undoes what the matching dragEnter branch started; shape and object drags
        // also end the drag layer.
        if (hasDragHelper()) {
            dragHelper.dragExit(e);
            view.getObjectDragLayer().endDrag();
        } else {
            if (getDragObjects() != null && getDragData() != null) {
                super.dragExit(e);
                view.getObjectDragLayer().endDrag();
            } else {
                if (DragDataHandler.getDragSource() instanceof SheetTabBar) {
                    view.getTabBar().clearDropMark(false);
                }
            }
        }
    }

    /**
     * 用户拖放经过元素范围
     */
    @Override
    public void dragOver(DropTargetDragEvent e) {
        // A rejection flagged by DragDataHandler is honoured before any other check.
        if (DragDataHandler.isRejected()) {
            e.rejectDrag();
            return;
        }
        if (!isDropEnabled()) {
            return;
        }
        // While the input method is composing text, dragging over the view changes nothing.
        if (view.getInputState().isComposing()) {
            return;
        }
        Point p = e.getLocation();
        if (view.isRightToLeft() && !isDragActive() && getDragObjects() == null && getDragData() == null) {
            p.x = view.getWidth() - p.x;
        }
        int n = getPivotDragState();
        if (n > 0) {
            // The cursor is reset only when this view owns the pivot drag (state 1) and no point
            // has been located.
            if (lastPoint == null && n == 1) {
                view.getDragFeedback().updateCursor(false, 0, true);
            }
            getPivotHandler().dragOverAt(p);
        } else {
            int m = getPanelDragState();
            if (m > 0) {
                if (lastPoint == null && m == 1) {
                    view.getDragFeedback().updateCursor(false, 0, true);
                }
                getSecondaryHandler().dragOverAt(p);
            } else {
                if (isDragActive()) {
                    dragHelper.dragOver(e);
                } else {
                    if (getDragObjects() != null) {
                        super.dragOver(e);
                    } else {
                        if (DragDataHandler.getDragSource() instanceof SheetTabBar) {
                            view.getTabBar().dragOverAt(p);
                        } else {
                            // Without data from query 4 there is nothing to place, so the drop
                            // position is not updated.
                            Object flavor = DragDataHandler.query(4, null, null);
                            if (flavor == null) {
                                return;
                            }
                            updateDropPosition(p, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on first use and reused by every later panel drag.
     */
    private PanelDragHandler getSecondaryHandler() {
        if (secondaryHandler == null) {
            secondaryHandler = new PanelDragHandler(view, view, null, null);
        }
        return secondaryHandler;
    }

    /**
     * 更新拖放插入位置
     *
     * @param p         拖放位置，为null时使用上次位置
     * @param fromEvent 是否强制刷新
     */
    private void updateDropPosition(Point p, boolean fromEvent) {
        // Locates the cell under p, or under lastPoint when p is null, and repaints the mark only
        // when the cell changed or a refresh is forced. Callers then read lastRange.
        if (p == null) {
            if ((p = lastPoint) == null) {
                return;
            }
        }
        DragFeedback feedback = view.getDragFeedback();
        // The cursor is recomputed only for a drag begun in this view, and then only when forced
        // or at the first located point.
        if (dragOwner != null && (fromEvent || lastPoint == null)) {
            //更新鼠标样式
            cursor = feedback.updateCursor(
                    inlineDrag,
                    DragDataHandler.modifiers, true);
        }
        if (DragDataHandler.getDropComponent() instanceof GridPane) {
            // Points reported for the grid pane lack the headers. With a row header 40 wide and a
            // column header 20 high, (100, 50) becomes (140, 70). The caller's Point object is
            // changed.
            p.x += view.getRowHeaderWidth();
            p.y += view.getColumnHeaderHeight();
        }
        lastPoint = p;
        // Mode 3 is passed to locate, and the packed result is compared with lastRange to skip
        // needless repaints.
        long range = feedback.locate(dragOwner, p, 3);
        //记录并刷新区域
        if (fromEvent || range != lastRange) {
            lastRange = range;
            feedback.repaintMark(dragOwner);
        }
    }

    /**
     * 返回当前支持的拖放数据格式
     *
     * @return 数据类型列表
     */
    @Override
    public DataFlavor[] getImportDataFlavors() {
        return DragDataHandler.flavors;
    }

    /**
     * 获取指定数据形式的数据内容
     *
     * @param data   传输对象
     * @param defFor 数据格式
     * @return 数据内容
     */
    @Override
    public Object getTransferData(Transferable data, DataFlavor defFor) {
        try {
            // Any failure to read the flavor yields null instead of an exception.
            return data.getTransferData(defFor);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 拖出事件
     *
     * @param sourceEvent 拖出事件，记录了相关的数据
     * @return 当前选择区域的数据构成的传输对象
     */
    @Override
    public Transferable createTransferable(DragGestureEvent sourceEvent) {
        // Dragging from the tab bar exports the selected sheets of this workbook.
        if (sourceEvent.getComponent() instanceof SheetTabBar) {
            Workbook2 book = view.getWorkbook();
            return new SheetTransferable(book, book.getSelectedSheets());
        }

        // The shape-selected flag is reset and set again on every drag start, so it reflects the
        // current selection.
        DragDataHandler.setShapeSelected(false);
        ISolidObject[] sp = view.getShapeContainer().getSelectedObjects();
        if (sp != null && sp.length > 0) {
            DragDataHandler.setShapeSelected(true);
        }
        if (hasDragHelper()) {
            return dragHelper.createTransferable(sourceEvent);
        }
        //表格协助者
        String sheetName = view.getWorkbook().getActiveSheetName();
        int sheetIndex = view.getWorkbook().getActiveSheet().getSheetIndex();
        // The range drag path uses dropRange, which event 271 sets when the drag begins.
        CellRange sr = new CellRange(dropRange);
        ClipItem ve = PasteKit.createClipItem(view.getApplication(), sheetName, sheetIndex, sr.getStartRow(), sr.getStartColumn(), sr.getEndRow(), sr.getEndColumn());
        return DragDataHandler.wrapTransferable(new ClipTransferable(ve), DragDataHandler.flavors, "");
    }

    @Override
    public boolean isSourceEnabled() {
        return true;
    }

    @Override
    public boolean canDropAt(Point p, Transferable trans) {
        if (!isDropEnabled()) {
            return false;
        }
        // Sheet tabs can be dropped only in view mode 0.
        if (DragDataHandler.getDragSource() instanceof SheetTabBar) {
            if (view.getWorkbook().getDocument().getViewMode() == 0) {
                return true;
            }
            return false;
        }
        // On a protected sheet, a dragged object of type 21 refuses the drop. Such objects are
        // checked at the top level and one level inside groups.
        if (view.getCurrentSheet().isProtected()) {
            Object obj = getDragObjects();
            if (obj instanceof ISolidObject[]) {
                ISolidObject[] objects = (ISolidObject[]) obj;
                ISolidObject item;
                if (objects != null) {
                    int number = objects.length;
                    for (int i = 0; i < number; i++) {
                        item = objects[i];
                        if (item != null) {
                            if (item.getObjectType() == 21) {
                                return false;
                            }
                            if (item.isComposite()) {
                                ShapeGroup group = (ShapeGroup) item;
                                if (group != null) {
                                    ISolidObject[] members = group.getObjects();
                                    if (members != null) {
                                        int num = members.length;
                                        for (int j = 0; j < num; j++) {
                                            if (members[j] != null) {
                                                if (members[j].getObjectType() == 21) {
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // If query 263 throws, the drop is allowed rather than refused.
        try {
            if ((view.getWorkbook().isUserMode() || view.getApplication().getDrawingState().mode == 1)
                    && DragDataHandler.query(263, null, null) != null) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }

        if (isDragActive()) {
            ISolidObject[] ss = view.getShapeContainer().getSelectedObjects();
            boolean td = true;
            // In user mode a shape drag is refused unless exactly one object of type 10 or 35 is
            // selected.
            if (ss != null && ss.length == 1) {
                if (ss[0].getObjectType() == 10 || ss[0].getObjectType() == 35) {
                    td = false;
                }
            }

            boolean isUserExtObj = view.getWorkbook().isUserMode() && td;
            if (isUserExtObj) {
                return false;
            }
            return dragHelper.canDropAt(p, trans);
        }
        // When query 263 reports data for this handler, the drop is refused for shared books,
        // non-zero view modes and multi-range selections.
        if (DragDataHandler.query(263, this, this) != null) {
            Workbook2 book = view.getWorkbook();
            if (book.isShared() || book.getDocument().getViewMode() != 0 || view.getRangeArray().length > 1) {
                return false;
            }

            return true;
        }
        Object flavor = DragDataHandler.query(4, null, null);

        if (flavor == null) {
            return true;
        }
        // Data from query 4 can be dropped only on an unprotected sheet; no such data is always
        // accepted here.
        return !view.getCurrentSheet().isProtected();
    }

    @Override
    public boolean importData(DropTargetDropEvent e) {
        if (hasDragHelper()) {
            return dragHelper.importData(e);
        }
        return true;
    }

    @Override
    public boolean isDropReady() {
        // Not ready when query 259 reports data. Otherwise ready only when query 4 reports data
        // and the drop is enabled.
        Object obj = DragDataHandler.query(259, this, null);
        if (obj != null) {
            return false;
        } else if (DragDataHandler.query(4, null, null) != null) {
            return isDropEnabled();
        }

        return false;
    }

    @Override
    public Insets computeInsets() {
        if (insets == null) {
            insets = new Insets(0, 0, 0, 0);
        }
        if (view != null) {
            // For shape drags the header sizes are added to the bottom and right margins.
            // Otherwise they form the top and left margins.
            if (hasDragHelper()) {
                insets.top = 0;
                insets.left = 0;
                insets.bottom = view.getColumnHeaderHeight() + view.getBottomInset(view.getActivePane());
                insets.right = view.getRowHeaderWidth() + view.getRightInset(view.getActivePane());
            } else {
                insets.top = view.getColumnHeaderHeight();
                insets.left = view.getRowHeaderWidth();
                insets.bottom = view.getBottomInset(view.getActivePane());
                insets.right = view.getRightInset(view.getActivePane());
            }
        }
        return insets;
    }

    @Override
    public int getDragMode() {
        // Mode 0 is reported for everything except active shape drags.
        if (hasDragHelper()) {
            return dragHelper.getDragMode();
        }
        return 0;
    }

    /**
     * 返回拖动协助者
     *
     * @return 拖动协助者
     */
    public DragAndDropTarget getDragHelper() {
        return dragHelper;
    }

    private boolean hasDragHelper() {
        // Unlike isDragActive, this also needs the shape drop target, which dispose2 nulls.
        return DragDataHandler.isShapeDrag() && dragHelper != null;
    }

    /**
     * 当前是否正在拖动
     *
     * @return 拖动
     */
    private boolean isDragActive() {
        // True whenever DragDataHandler reports a shape drag, even after the drop target is gone.
        return DragDataHandler.isShapeDrag();
    }

    @Override
    public void autoScroll(Point p1) {
        // Only shape drags on unprotected sheets scroll here. The view location is read before and
        // after scrolling to find how far the view moved.
        if (!view.getCurrentSheet().isProtected()) {
            if (hasDragHelper()) {
                int at = view.getActivePane();
                GridPane fs = view.getGridPane();
                AuthorInfo sheet = view.getCurrentSheet();

                ShapeDragController vs = fs.getShapeController();
                Point2D orgPt1 = fs.getViewLocation(view, sheet, at);
                ScrollKit.scrollTo(view, at, p1.x + view.getRowHeaderWidth(), p1.y + view.getColumnHeaderHeight());

                Point2D orgPt2 = fs.getViewLocation(view, sheet, at);
                //视图发生滚动时，随之移动拖动中的图形
                if (orgPt2.getX() - orgPt1.getX() != 0 || orgPt2.getY() - orgPt1.getY() != 0) {
                    ISolidObject[] objs = ((ShapeDropTarget) dragHelper).getDraggedShapes();
                    vs.setCopy((DragDataHandler.modifiers & 0x80) == 128);
                    // The point is shifted back by the scroll so the shapes keep their place under
                    // the pointer. A move from y 0 to 60 turns pointer y 300 into 240.
                    p1.setLocation(p1.x - orgPt2.getX() + orgPt1.getX(), p1.y - orgPt2.getY() + orgPt1.getY());
                    vs.moveShapes(objs, p1, orgPt1, orgPt2, (DragDataHandler.modifiers & 0x200) == 512, !ShapeOptions.isSnapEnabled());
                }
                try {
                    // Pauses 100 ms per call, which limits how fast repeated scrolling can go.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    public Rectangle getDropBounds() {
        if (view == null) {
            return new Rectangle(0, 0, 0, 0);
        }
        // For shape drags the bounds start at minus the header sizes and add header, grid and
        // inset sizes. Otherwise they are the active pane's size at the origin.
        Dimension size = view.getPaneComponent(view.getActivePane()).getSize();
        int x = 0, y = 0, w = size.width, h = size.height;
        if (hasDragHelper()) {
            y = -view.getColumnHeaderHeight();
            x = -view.getRowHeaderWidth();
            w = view.getRowHeaderWidth() + view.getGridPane().getWidth() + view.getRightInset(view.getActivePane());
            h = view.getColumnHeaderHeight() + view.getGridPane().getHeight() + view.getBottomInset(view.getActivePane());
        }
        return new Rectangle(x, y, w, h);
    }

    @Override
    public JComponent getComponent() {
        return view.getGridPane();
    }

    public boolean allowSwap(DragAndDropTarget n1, DragAndDropTarget n2) {
        return true;
    }

    private PivotDragHandler getPivotHandler() {
        if (pivotPanel == null) {
            pivotPanel = new PivotDragHandler(view, view, null, null);
        }
        return pivotPanel;
    }

    public AppContext2 getDropOwner() {
        // Null until a drop reaches the cell-range path of drop.
        return dropTarget;
    }

    public static String getDraggedText() {
        return draggedText;
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
        // dragOwner is cleared before any cleanup so that later owner checks see no drag.
        dragOwner = null;
        super.dragDropEnd(e);
        // Shape drags end here and return before the range-drag reset below, after sending event
        // 1028 to the shape target.
        if (hasDragHelper()) {
            dragHelper.dragDropEnd(e);
            view.getObjectDragLayer().endDrag();
            GridPane.setShapeDragging(false);
            dispatchEvent(1028, null, null);
            view.getWorkbook().getDragWindow().dispose();
            return;
        }
        view.setDropIndex(-1);
        view.getWorkbook().getDragWindow().dispose();
        view.getAutoScroller().setScrolling(false);
        // Pivot state is checked before panel state, and both before the tab bar, so only one kind
        // of cleanup runs.
        if (PivotDragHandler.dragState != 0) {
            getPivotHandler().dragDropEnd(e);
        } else if (PanelDragHandler.dragState != 0) {
            getSecondaryHandler().dragDropEnd(e);
        } else if (DragDataHandler.getDragSource() instanceof SheetTabBar) {
            view.getTabBar().clearDropMark(true);
        }
        inlineDrag = false;
        DragDataHandler.setDragSource(null);
        // Event 1028 runs the shared end-of-drag cleanup in dispatchEvent.
        dispatchEvent(1028, null, null);
    }

    public String getSourceSheetName() {
        return sourceSheetName;
    }

    @Override
    public ShapeView getShapeView() {
        // A view embedded in this one takes precedence over the sheet's own shape container.
        if (view.getEmbeddedView() != null) {
            return view.getEmbeddedView().getObjectContainer().getView();
        }
        return view.getShapeContainer().getView();
    }

    @Override
    public void dragMouseMoved(DragSourceDragEvent dse) {
        if (hasDragHelper()) {
            dragHelper.dragMouseMoved(dse);
        }
    }

    @Override
    public boolean handleDropData(int index, Object data, DropTargetDropEvent e) {
        // Only the text index is handled; any other index is left to the caller with false.
        if (index != textDataIndex) {
            return false;
        }

        String dragData = (String) data;
        if (dragData != null) {
            Point p = e.getLocation();
            Workbook2 book = view.getWorkbook();
            AuthorInfo auth = view.getCurrentSheet();
            // The drop cell is found in pane 0 from the raw event location.
            int row = view.rowAtY(0, p.y, true);
            int column = view.columnAtX(0, p.x, true);
            Vector drawVector = new Vector();
            CellRange range = new CellRange(row, column, row, column);
            drawVector.add(range);
            UndoableAction action = new UndoableAction();
            int[] sn = new int[]{auth.getSheetIndex()};
            // The undo entry and the change flag are added only when pasteString returns null.
            // true is returned in every case.
            if (PasteKit.pasteString(dragData, null, book, auth, sn, drawVector, view, action) == null) {
                action.end();
                UndoKit.addPasteEdit(action, auth.getBook(), "粘贴");
                auth.addChangeFlags(16777216L);
            }
        }

        return true;
    }

    @Override
    public void dispose2() {
        // Can run only once, because the handler fields are nulled after their dispose calls.
        view = null;
        dragOwner = null;
        dropTarget = null;
        dropRange = null;
        insets = null;
        dragHelper = null;
        if (pivotPanel != null) {
            pivotPanel.attach(null, null, null);
            pivotPanel = null;
        }
        sourceSheetName = null;
        selectionHandler.dispose();
        selectionHandler = null;
        viewHandler.dispose();
        viewHandler = null;
        defaultHandler.dispose();
        defaultHandler = null;
    }

    /**
     * 是否可以允许拖放动作
     */
    private boolean isDropEnabled() {
        // Sheet-tab drags need an unlocked workbook structure. Shape-view drags need an unlocked
        // sheet or window flag 0x2000.
        if (DragDataHandler.getDragSource() instanceof SheetTabBar) {
            if (view.getWorkbook().isStructureLocked()) {
                return false;
            }
            return true;
        }
        if (DragDataHandler.getDragSource() instanceof ShapeView) {
            AuthorInfo auth = view.getWorkbook().getActiveSheet();
            if (auth.isLocked() && (auth.getWindowFlags() & 0x2000) == 0) {
                return false;
            }
            return true;
        }
        Object flavor = DragDataHandler.query(263, this, null);

        // Drag data from query 263 that is neither a DragAndDropTarget nor a String array is
        // treated as a user external object.
        boolean isUserExtObj = flavor != null && !(flavor instanceof DragAndDropTarget) && !(flavor instanceof String[]);
        Object clazz = DragDataHandler.query(6, null, null);
        AuthorInfo sheet = view.getCurrentSheet();

        // Other drags need no cell editing and no grid editor. The sheet must also be missing or
        // unprotected, or carry such an object or data from query 6.
        if (!view.getInputState().isEditing() && view.getGridPane().getEditor() == null && (sheet == null || !sheet.isProtected()
                || isUserExtObj || clazz != null)) {
            return true;
        }
        return false;
    }

    private int getPivotDragState() {
        // Maps the static pivot state to 2 when bit 0 is set, 1 when this view owns the drag, -1
        // when another view does and 0 when idle. Callers route to the pivot handler only when the
        // result is positive.
        int state = PivotDragHandler.dragState;
        if (state != 0) {
            return (state & 1) != 0 ? 2 : dragOwner == view ? 1 : -1;
        }
        return 0;
    }

    private int getPanelDragState() {
        // Same mapping as getPivotDragState, applied to the panel drag state.
        int state = PanelDragHandler.dragState;
        if (state != 0) {
            return (state & 1) != 0 ? 2 : dragOwner == view ? 1 : -1;
        }
        return 0;
    }

    @Override
    public Object dispatchEvent(int i, Object source, Object arg) {
        // Event 530 subtracts the header sizes from the point in place, the inverse of the offset
        // added in updateDropPosition.
        if (i == 530 && source == view) {
            Point p = (Point) arg;
            p.x -= view.getRowHeaderWidth();
            p.y -= view.getColumnHeaderHeight();
            return null;
        }
        if (hasDragHelper()) {
            return dragHelper.dispatchEvent(i, source, arg);
        }
        // Events from the tab bar's handler, or during a tab drag, are answered by the tab bar.
        if (source == defaultHandler || DragDataHandler.getDragSource() instanceof SheetTabBar) {
            return view.getTabBar().handleEvent(i, source, arg);
        }
        switch (i) {
            // These events only fall through to the pivot forwarding after the switch.
            case 265:
            case 267:
            case 269:
                break;
            case 266:
                // Without pivot bit 0 the event returns this only while a pivot drag from another
                // source runs without the 0x80 bit, and null otherwise. With the bit set it is
                // forwarded.
                if ((PivotDragHandler.dragState & 1) == 0) {
                    if (PivotDragHandler.dragState != 0 && source != this && (DragDataHandler.modifiers & 0x80) == 0) {
                        return this;
                    }
                    return null;
                }
                break;
            case 270: //更新光标样式
                if (PivotDragHandler.dragState != 0) {
                    cursor = Cursor.getDefaultCursor();
                    return getPivotHandler().dispatchEvent(i, source, arg);
                }
                if (PanelDragHandler.dragState != 0) {
                    cursor = Cursor.getDefaultCursor();
                    return getSecondaryHandler().dispatchEvent(i, source, arg);
                }
                return view.getDragFeedback().updateCursor(inlineDrag, i >> 16, false);
            case 271: //是否可以进行拖放操作
                // A selection-handler request in edit mode 4 with idle feedback begins a range
                // drag, unless one is already owned here. It records the owner, a copy of the
                // first range, the inline flag and the sheet name. An empty selection returns
                // this.
                if (source == selectionHandler) {
                    if ((view.getStateFlags() & 0x10) != 0) {
                        getPivotHandler().attach(view, null, null);
                        return null;
                    }
                    DragFeedback feedback = view.getDragFeedback();
                    if (view.getEditMode() == 4 && !feedback.isBusy()) {
                        if (dragOwner == null || dragOwner != view) {
                            Vector drawVector = view.getRangeVector();
                            if (drawVector == null || drawVector.size() == 0) {
                                return this;
                            }
                            view.setEditMode(4); //标识表格正在拖放状态
                            dragOwner = view;
                            dropRange = new CellRange((CellRange) drawVector.get(0));
                            // When the view has pivot tables and the pivot handler takes the range
                            // drag, the inline flag and sheet name are not recorded.
                            if (view.hasPivotTables() && getPivotHandler().beginRangeDrag(dropRange)) {
                                return null;
                            }
                            inlineDrag = feedback.isInlineDrag();
                            draggedText = view.getWorkbook().getActiveSheetName();
                        }
                        return null;
                    }
                } else if (dragEnabled) {
                    ISolidObject[] sp = view.getShapeContainer().getSelectedObjects();
                    if (sp != null && sp.length > 0) {
                        return null;
                    }
                }
                return this;
            case 518: {
                long range = lastRange;
                // A packed value of 0 or more selects a cell (0 is A1). The value -1 means no
                // position has been located.
                if (range >= 0) {
                    int row = (int) (range >> 32);
                    char column = (char) range;
                    view.selectRange(new CellRange(row, column, row, column));
                    // The cell editor is removed after the located cell is selected.
                    view.getApplication().getEditorManager().removeEditor(null, view);
                }
                return null;
            }
            case 524:
                // Forces a refresh at the last point, with a cursor update, for a non-inline drag
                // owned here while no pivot drag is positive.
                if (dragOwner != null && getPivotDragState() <= 0) {
                    if (!inlineDrag) {
                        updateDropPosition(null, true);
                        return this;
                    }
                }
                return null;
            case 768:
                // Data from query 4 is placed only on an unprotected sheet when query 263 reports
                // nothing. A null source answers this without locating a cell.
                if (isDropEnabled() && DragDataHandler.query(4, null, null) != null) {
                    if (!view.getCurrentSheet().isProtected() &&
                            DragDataHandler.query(263, this, this) == null) {
                        if (source == null) {
                            return this;
                        }
                        // The point is converted and mirrored as in dragOver, then sent to the
                        // pivot or panel handler or located as a cell.
                        Point p = SwingUtilities.convertPoint((Component) source, (Point) arg, view);
                        if (view.isRightToLeft() && !isDragActive() && getDragObjects() == null && getDragData() == null) {
                            p.x = view.getWidth() - p.x;
                        }
                        if (getPivotDragState() > 0) {
                            return getPivotHandler().
                                    dispatchEvent(i, view, p);
                        }
                        if (getPanelDragState() > 0) {
                            return getSecondaryHandler().
                                    dispatchEvent(i, view, p);
                        }
                        updateDropPosition(p, false);
                        return this;
                    }
                }
                return null;
            case 1025: //删除上次插入点线
            case 1029:
                // Forgets the located cell and point and removes the insertion mark.
                lastRange = -1;
                view.getDragFeedback().clearMark();
                lastPoint = null;
                return null;
            case 1028:
                cursor = null;
                // The pivot and panel checks are independent, so with both idle the cleanup runs
                // twice. The mark survives when dropFlags bit 0 shows an inline move took place.
                if (PivotDragHandler.dragState == 0) {
                    if ((dropFlags & 1) == 0) {
                        view.getDragFeedback().clearMark();
                    }
                    view.getDragFeedback().setActive(false);
                    view.clearDragState();
                    lastPoint = null;
                }
                if (PanelDragHandler.dragState == 0) {
                    if ((dropFlags & 1) == 0) {
                        view.getDragFeedback().clearMark();
                    }
                    view.getDragFeedback().setActive(false);
                    view.clearDragState();
                    lastPoint = null;
                }
                setDropData(null);
                return null;
            case 1032: //获取光标样式
                return cursor;
            default:
                return null;
        }
        // Events that leave the switch reach the pivot handler only while pivot bit 0 is set.
        if ((PivotDragHandler.dragState & 1) != 0) {
            return getPivotHandler().dispatchEvent(i, source, arg);
        }
        return null;
    }
}
