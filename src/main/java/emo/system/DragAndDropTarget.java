/*
 * Contract that DragDataHandler calls for one view. On the source side it gives the transferable,
 * and dragDropEnd reports the end of a drag from that view. On the target side DragDataHandler
 * calls dragEnter, then canDropAt and dragOver on every move, then drop, or dragExit if the drag
 * leaves.
 */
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
 * One side of drag and drop: gives the transferable when dragging out, follows the position when dragging in, takes the
 * data on drop; dispatchEvent handles drag events (271 whether dragging out from here is allowed, 1028 drag ended ...).
 */
public interface DragAndDropTarget {
    boolean isSourceEnabled();

    Transferable createTransferable(DragGestureEvent e);

    boolean canImport(Transferable t);

    /**
     * Returning false marks the position as rejected, and DragDataHandler then does not accept the
     * drag there.
     */
    boolean canDropAt(Point p, Transferable t);

    void dragEnter(DropTargetDragEvent e);

    void dragOver(DropTargetDragEvent e);

    void dragExit(DropTargetEvent e);

    /**
     * The result is passed to dropComplete as the success of the drop.
     */
    boolean drop(DropTargetDropEvent e);

    boolean importData(DropTargetDropEvent e);

    void dragMouseMoved(DragSourceDragEvent e);

    void dragDropEnd(DragSourceDropEvent e);

    /** Drag mode (0 move or copy cells). */
    int getDragMode();

    /**
     * For id 271 any non-null reply vetoes a drag out, so no transferable is created.
     */
    Object dispatchEvent(int id, Object source, Object arg);
}
