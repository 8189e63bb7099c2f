package emo.ss.dialog.pivot;

import emo.doors.CellRange;

import java.awt.Point;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;

/**
 * Stand-in for the pivot engine's drag of pivot-table fields and ranges in a sheet view. The engine
 * that moves pivot tables is not in this program, so no such drag starts: dragState stays 0, a range
 * drag is never taken over, and a drop is not handled.
 */
public class PivotDragHandler {
    /** Shared drag state: 0 no drag; bit 0 is 1 while dragging a field. */
    public static int dragState;

    public PivotDragHandler(Object view, Object owner, Object table, Object field) {
    }

    public void attach(Object view, Object table, Object field) {
    }

    public boolean beginRangeDrag(CellRange range) {
        return false;
    }

    public void dragEnter(DropTargetDragEvent e) {
    }

    public void dragOverAt(Point p) {
    }

    public void dragExit(DropTargetEvent e) {
    }

    public boolean dropAt(Point p) {
        return false;
    }

    public void dragDropEnd(DragSourceDropEvent e) {
        dragState = 0;
    }

    public Object dispatchEvent(int id, Object source, Object arg) {
        return null;
    }
}
