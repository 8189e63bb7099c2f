package emo.system;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

/**
 * 拖放的一方：拖出时给出传输对象，拖入时跟着拖动的位置，放下时接收数据；dispatchEvent 处理拖放的事件
 * （271 能否从这里拖出，1028 拖放结束……）。
 */
public interface DragAndDropTarget {
    boolean isSourceEnabled();

    Transferable createTransferable(DragGestureEvent e);

    boolean canImport(Transferable t);

    boolean canDropAt(Point p, Transferable t);

    void dragEnter(DropTargetDragEvent e);

    void dragOver(DropTargetDragEvent e);

    void dragExit(DropTargetEvent e);

    boolean drop(DropTargetDropEvent e);

    boolean importData(DropTargetDropEvent e);

    void dragMouseMoved(DragSourceDragEvent e);

    void dragDropEnd(DragSourceDropEvent e);

    /** 拖动的方式（0 移动或复制单元格）。 */
    int getDragMode();

    Object dispatchEvent(int id, Object source, Object arg);
}
