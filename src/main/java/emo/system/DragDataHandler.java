package emo.system;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * 把工作表视图的表格接到拖放上：在选定的单元格上按下鼠标拖动时拖出（交给拖放对象 adapter 生成传输对象，
 * 按住 Ctrl 为复制），拖入和放下的事件都交给 adapter。记着当前拖放的状态（来源、修饰键、是否被拒绝）。
 */
public class DragDataHandler {
    /** 工作表区域的格式（同一程序内传递 ClipTransferable）。 */
    public static final DataFlavor clipFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ClipTransferable.class.getName(), "工作表区域");

    /** 视图能接收的数据格式：工作表区域、文件、文字。 */
    public static final DataFlavor[] flavors = {clipFlavor, DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor};

    /** 拖动中的修饰键：0x80 复制（按住 Ctrl）。 */
    public static int modifiers;

    private static Object dragSource;
    private static Component dropComponent;
    private static Transferable current;
    private static boolean rejected, shapeSelected;

    private final DragAndDropTarget adapter;
    private final Object source;
    private JTable table;
    private DragSourceListener ended;

    /**
     * 在组件 component 所在的表格（它本身或包含它的 JTable）上接好拖放，交给 adapter；同一张表格只接一次，
     * 不在表格中的组件不接。
     */
    public DragDataHandler(Object component, DragAndDropTarget adapter) {
        this.adapter = adapter;
        source = component;
        JTable t = component instanceof JTable ? (JTable) component
            : component instanceof Component ? (JTable) SwingUtilities.getAncestorOfClass(JTable.class, (Component) component) : null;
        if (t == null || t.getDropTarget() instanceof Target) {
            return;
        }
        table = t;
        table.setDragEnabled(true);
        table.setTransferHandler(new Export());
        table.setDropTarget(new Target(table));
        ended = new DragSourceAdapter() {
            @Override
            public void dragDropEnd(DragSourceDropEvent e) {
                if (e.getDragSourceContext().getComponent() == table) {
                    adapter.dragDropEnd(e);
                }
            }
        };
        DragSource.getDefaultDragSource().addDragSourceListener(ended);
    }

    /** 拖出：在选定的单元格上拖动时由表格的界面调用，adapter 同意（事件 271 答 null）时给出它的传输对象。 */
    private final class Export extends TransferHandler {
        private InputEvent trigger;
        private int action;

        @Override
        public int getSourceActions(JComponent c) {
            return AppContext2.getInstance(null).getOptions().isDragDropEnabled() ? COPY_OR_MOVE : NONE;
        }

        @Override
        public void exportAsDrag(JComponent c, InputEvent e, int action) {
            trigger = e;
            this.action = action;
            modifiers = action == COPY ? 0x80 : 0;
            super.exportAsDrag(c, e, action);
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            if (trigger == null || adapter.dispatchEvent(271, DragDataHandler.this, null) != null) {
                return null;
            }
            Point at = trigger instanceof java.awt.event.MouseEvent ? ((java.awt.event.MouseEvent) trigger).getPoint() : new Point();
            DragGestureEvent gesture = new DragGestureEvent(new Gesture(c), action, at, Arrays.asList(trigger));
            Transferable t = adapter.createTransferable(gesture);
            setDragSource(t == null ? null : source);
            return t;
        }
    }

    /** 拖出时的手势（由表格的界面识别，这里只记下它的组件）。 */
    private static final class Gesture extends DragGestureRecognizer {
        Gesture(Component c) {
            super(DragSource.getDefaultDragSource(), c, DnDConstants.ACTION_COPY_OR_MOVE);
        }

        @Override
        protected void registerListeners() {
        }

        @Override
        protected void unregisterListeners() {
        }
    }

    /** 拖入和放下：记下状态，交给 adapter；adapter 不许在那里放下时拒绝。 */
    private final class Target extends DropTarget {
        Target(JTable table) {
            super(table, DnDConstants.ACTION_COPY_OR_MOVE, null);
            try {
                addDropTargetListener(new DropTargetAdapter() {
                    @Override
                    public void dragEnter(DropTargetDragEvent e) {
                        track(e.getTransferable(), e.getDropAction());
                        adapter.dragEnter(e);
                    }

                    @Override
                    public void dragOver(DropTargetDragEvent e) {
                        track(e.getTransferable(), e.getDropAction());
                        rejected = !adapter.canDropAt(e.getLocation(), e.getTransferable());
                        adapter.dragOver(e);
                        if (!rejected) {
                            e.acceptDrag(e.getDropAction());
                        }
                    }

                    @Override
                    public void dropActionChanged(DropTargetDragEvent e) {
                        track(e.getTransferable(), e.getDropAction());
                    }

                    @Override
                    public void dragExit(DropTargetEvent e) {
                        adapter.dragExit(e);
                        current = null;
                    }

                    @Override
                    public void drop(DropTargetDropEvent e) {
                        track(e.getTransferable(), e.getDropAction());
                        e.acceptDrop(e.getDropAction());
                        boolean ok = adapter.drop(e);
                        current = null;
                        e.dropComplete(ok);
                    }
                });
            } catch (java.util.TooManyListenersException e) {
                throw new IllegalStateException(e);
            }
        }

        private void track(Transferable t, int action) {
            current = t;
            dropComponent = table;
            modifiers = action == DnDConstants.ACTION_COPY ? 0x80 : 0;
        }
    }

    /** 不再接拖放（窗口关闭时）。 */
    public void dispose() {
        if (table != null) {
            DragSource.getDefaultDragSource().removeDragSourceListener(ended);
            table.setDropTarget(null);
            table = null;
        }
    }

    public static Object getDragSource() {
        return dragSource;
    }

    public static void setDragSource(Object source) {
        dragSource = source;
    }

    /** 正在接收拖入的组件。 */
    public static Component getDropComponent() {
        return dropComponent;
    }

    /** 当前位置是否不能放下。 */
    public static boolean isRejected() {
        return rejected;
    }

    /** 拖出时选定了图形。 */
    public static void setShapeSelected(boolean selected) {
        shapeSelected = selected;
    }

    /** 拖动的是否是图形：选定了图形，并且从图形视图拖出。 */
    public static boolean isShapeDrag() {
        return shapeSelected && dragSource instanceof emo.interfaces.graphics.ShapeView;
    }

    /**
     * 问拖动中的数据：4 工作表区域的格式（拖动的是工作表区域时，否则 null）；6、259、263 拖动中的对象
     * （控件、图形和它们的类）：工作表视图不拖这些对象，为 null。
     */
    public static Object query(int what, Object from, Object to) {
        if (what == 4) {
            return current != null && current.isDataFlavorSupported(clipFlavor) ? clipFlavor : null;
        }
        return null;
    }

    /** 只给出 t 中格式在 flavors 里的数据的传输对象（name 为它的说明）。 */
    public static Transferable wrapTransferable(Transferable t, DataFlavor[] flavors, String name) {
        List<DataFlavor> offered = new ArrayList<DataFlavor>();
        for (DataFlavor f : flavors) {
            if (t.isDataFlavorSupported(f)) {
                offered.add(f);
            }
        }
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return offered.toArray(new DataFlavor[0]);
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return offered.contains(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, java.io.IOException {
                if (!offered.contains(f)) {
                    throw new UnsupportedFlavorException(f);
                }
                return t.getTransferData(f);
            }
        };
    }


    /** 面板内拖动的数据格式（TransferableFactory 的列表）。 */
    public static final DataFlavor flavor = new DataFlavor(List.class, "面板内的拖动"), DATA_FLAVOR = flavor;

    /** 275：面板内正在拖动的传输对象，没有时为 null；其余同 query。 */
    public static Object lookup(int what, Object from, Object to) {
        return what == 275 ? TransferableFactory.getCurrent() : query(what, from, to);
    }

    public void release() {
        dispose();
    }
}
