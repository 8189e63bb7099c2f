package emo.system;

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
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComponent;

/**
 * 拖放的基本做法：从别的程序拖入的文字或文本文件（拖入数据）在放下时读成文字，交给 handleDropData；
 * 其余的由子类处理。
 */
public abstract class DragDropAdapter implements DragAndDropTarget {
    /** 拖入数据的种类：文字（文本文件读成文字）。 */
    protected static final int textDataIndex = 0;

    /** 从别的程序拖入时拖动中的数据的格式和种类；不是拖入数据时为 null。 */
    private DataFlavor[] dragObjects;
    private Integer dragData;

    public DataFlavor[] getDragObjects() {
        return dragObjects;
    }

    public Integer getDragData() {
        return dragData;
    }

    /** 设置拖入数据的种类（null 为没有拖入数据）。 */
    public void setDropData(Integer index) {
        dragData = index;
        if (index == null) {
            dragObjects = null;
        }
    }

    /** 拖入数据的格式：文件或文字。 */
    private static DataFlavor importFlavor(DataFlavor[] flavors) {
        for (DataFlavor f : flavors) {
            if (f.equals(DataFlavor.javaFileListFlavor)) {
                return f;
            }
        }
        for (DataFlavor f : flavors) {
            if (f.equals(DataFlavor.stringFlavor)) {
                return f;
            }
        }
        return null;
    }

    /** 从别的程序拖入文字或文件时记下拖入数据。 */
    public void dragEnter(DropTargetDragEvent e) {
        DataFlavor[] flavors = e.getCurrentDataFlavors();
        if (DragDataHandler.getDragSource() == null && importFlavor(flavors) != null) {
            dragObjects = flavors;
            dragData = textDataIndex;
        }
        e.acceptDrag(e.getDropAction() == DnDConstants.ACTION_NONE ? DnDConstants.ACTION_COPY : e.getDropAction());
    }

    public void dragOver(DropTargetDragEvent e) {
        e.acceptDrag(e.getDropAction());
    }

    public void dragExit(DropTargetEvent e) {
        setDropData(null);
    }

    /** 放下的是否是既不是本程序拖出的、也不能读成文字的数据。 */
    public boolean isExternalDrop(DropTargetDropEvent e) {
        return DragDataHandler.getDragSource() == null && importFlavor(e.getCurrentDataFlavors()) == null
            && !e.isDataFlavorSupported(DragDataHandler.clipFlavor);
    }

    /** 放下拖入数据：文件读成文字（系统的编码），交给 handleDropData。 */
    public boolean drop(DropTargetDropEvent e) {
        DataFlavor flavor = importFlavor(e.getCurrentDataFlavors());
        Integer index = dragData;
        setDropData(null);
        if (flavor == null || index == null) {
            return false;
        }
        try {
            Object data = e.getTransferable().getTransferData(flavor);
            if (data instanceof List) {
                List<?> files = (List<?>) data;
                if (files.isEmpty() || !(files.get(0) instanceof File) || ((File) files.get(0)).isDirectory()) {
                    return false;
                }
                data = new String(Files.readAllBytes(((File) files.get(0)).toPath()), Charset.defaultCharset());
            }
            return handleDropData(index, data, e);
        } catch (Exception ex) {
            return false;
        }
    }

    /** 处理放下的第 index 种拖入数据 data；没有处理时返回 false。 */
    public boolean handleDropData(int index, Object data, DropTargetDropEvent e) {
        return false;
    }

    public boolean canImport(Transferable t) {
        return true;
    }

    public boolean canDropAt(Point p, Transferable t) {
        return true;
    }

    public boolean importData(DropTargetDropEvent e) {
        return true;
    }

    public boolean isSourceEnabled() {
        return false;
    }

    public Transferable createTransferable(DragGestureEvent e) {
        return null;
    }

    public void dragMouseMoved(DragSourceDragEvent e) {
    }

    /** 拖出结束：不再有拖动的来源和拖入数据。 */
    public void dragDropEnd(DragSourceDropEvent e) {
        DragDataHandler.setDragSource(null);
        setDropData(null);
    }

    public int getDragMode() {
        return 0;
    }

    public Object dispatchEvent(int id, Object source, Object arg) {
        return null;
    }

    /** 能接收的数据格式。 */
    public DataFlavor[] getImportDataFlavors() {
        return DragDataHandler.flavors;
    }

    public Object getTransferData(Transferable data, DataFlavor flavor) {
        return null;
    }

    /** 是否可以放下（有在等待的拖入数据时）。 */
    public boolean isDropReady() {
        return dragData != null;
    }

    /** 拖到边缘时自动滚动的边界。 */
    public Insets computeInsets() {
        return new Insets(0, 0, 0, 0);
    }

    /** 拖动到 p 附近的边缘时滚动。 */
    public void autoScroll(Point p) {
        JComponent c = getComponent();
        if (c != null) {
            c.scrollRectToVisible(new Rectangle(p.x - 10, p.y - 10, 20, 20));
        }
    }

    public Rectangle getDropBounds() {
        JComponent c = getComponent();
        return c == null ? new Rectangle() : new Rectangle(c.getSize());
    }

    /** 接收拖放的组件。 */
    public abstract JComponent getComponent();

    /** 拖动中显示图形的视图；没有时为 null。 */
    public emo.interfaces.graphics.ShapeView getShapeView() {
        return null;
    }

    /** 放开所用的对象（窗口关闭时）。 */
    public void dispose2() {
        setDropData(null);
    }
}
