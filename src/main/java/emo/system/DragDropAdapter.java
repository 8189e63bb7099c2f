/*
 * Drop target base that accepts text or a file list dragged in from outside the program. dragEnter
 * records the offered flavors and a data kind, but only when DragDataHandler has no drag source.
 * drop then picks the import format again, clears that state and hands the data to handleDropData,
 * with a file's contents already turned into a string. The two fields are cleared by
 * setDropData(null), dragExit, dragDropEnd and dispose2, so isDropReady is true only between a
 * recording dragEnter and the next exit, drop or end. Most other DragAndDropTarget methods return
 * fixed defaults for subclasses to override, while autoScroll and getDropBounds work from
 * getComponent.
 */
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
 * Basic drag and drop: text or text files dragged in from other programs (drop data) are read as text on drop and
 * passed to handleDropData; subclasses handle the rest.
 */
public abstract class DragDropAdapter implements DragAndDropTarget {
    /** Drop data kind: text (text files read as text). */
    protected static final int textDataIndex = 0;

    /** Formats and kinds of data dragged in from another program; null when not drop data. */
    private DataFlavor[] dragObjects;
    /**
     * Kind recorded by dragEnter (always textDataIndex here); null when nothing is waiting, which
     * is exactly what isDropReady tests.
     */
    private Integer dragData;

    public DataFlavor[] getDragObjects() {
        return dragObjects;
    }

    public Integer getDragData() {
        return dragData;
    }

    /** Sets the drop data kind (null for none). */
    public void setDropData(Integer index) {
        // Setting a kind keeps whatever flavors dragEnter stored; only clearing the kind also
        // clears the flavors.
        dragData = index;
        if (index == null) {
            dragObjects = null;
        }
    }

    /** Format of the drop data: file or text. */
    private static DataFlavor importFlavor(DataFlavor[] flavors) {
        // A file list wins over plain text, so when a drag offers both, the file is read and the
        // string is ignored.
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
        // Null means neither format is offered; dragEnter then records nothing and drop returns
        // false.
        return null;
    }

    /** Records drop data when text or files are dragged in from another program. */
    public void dragEnter(DropTargetDragEvent e) {
        DataFlavor[] flavors = e.getCurrentDataFlavors();
        // A non-null drag source means the drag started inside this program, so only drags from
        // outside are recorded as drop data.
        if (DragDataHandler.getDragSource() == null && importFlavor(flavors) != null) {
            dragObjects = flavors;
            dragData = textDataIndex;
        }
        // The drag is accepted even when nothing was recorded, and an action of NONE is turned
        // into COPY so the drop is not refused at the cursor.
        e.acceptDrag(e.getDropAction() == DnDConstants.ACTION_NONE ? DnDConstants.ACTION_COPY : e.getDropAction());
    }

    public void dragOver(DropTargetDragEvent e) {
        e.acceptDrag(e.getDropAction());
    }

    public void dragExit(DropTargetEvent e) {
        // Leaving the component forgets the drag, so a drop without a fresh dragEnter finds no
        // kind and returns false.
        setDropData(null);
    }

    /** Whether the drop is data neither dragged out of this program nor readable as text. */
    public boolean isExternalDrop(DropTargetDropEvent e) {
        // True only when no in-program drag is active, neither a file list nor text is offered,
        // and DragDataHandler.clipFlavor is not supported either.
        return DragDataHandler.getDragSource() == null && importFlavor(e.getCurrentDataFlavors()) == null
            && !e.isDataFlavorSupported(DragDataHandler.clipFlavor);
    }

    /** Drops drop data: files read as text (system encoding), passed to handleDropData. */
    public boolean drop(DropTargetDropEvent e) {
        // Flavor and kind are read before setDropData(null), so the state is cleared on every
        // path, including the early false returns and the exception path below.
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
                // Only the first file is read, and an empty list, a non-File entry or a directory
                // gives false; dropping two text files reads just the first.
                if (files.isEmpty() || !(files.get(0) instanceof File) || ((File) files.get(0)).isDirectory()) {
                    return false;
                }
                // The whole file is read into memory and decoded with the platform default
                // charset, so handleDropData receives a String for file drops as well as text
                // drops.
                data = new String(Files.readAllBytes(((File) files.get(0)).toPath()), Charset.defaultCharset());
            }
            return handleDropData(index, data, e);
        } catch (Exception ex) {
            return false;
        }
    }

    /** Handles dropped data of drop data kind index; false when not handled. */
    public boolean handleDropData(int index, Object data, DropTargetDropEvent e) {
        // The default rejects every drop; subclasses override this to use data, which is always a
        // String when called from drop.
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

    /** Drag out ended: no drag source or drop data any more. */
    public void dragDropEnd(DragSourceDropEvent e) {
        // Clearing the shared drag source makes the next dragEnter treat drags as coming from
        // outside again.
        DragDataHandler.setDragSource(null);
        setDropData(null);
    }

    public int getDragMode() {
        return 0;
    }

    public Object dispatchEvent(int id, Object source, Object arg) {
        return null;
    }

    /** Formats accepted. */
    public DataFlavor[] getImportDataFlavors() {
        return DragDataHandler.flavors;
    }

    public Object getTransferData(Transferable data, DataFlavor flavor) {
        return null;
    }

    /** Whether a drop is possible (when drop data is waiting). */
    public boolean isDropReady() {
        return dragData != null;
    }

    /** Border for auto scrolling when dragging to the edge. */
    public Insets computeInsets() {
        return new Insets(0, 0, 0, 0);
    }

    /** Scrolls when dragging near an edge at p. */
    public void autoScroll(Point p) {
        JComponent c = getComponent();
        if (c != null) {
            // Scrolls a 20 by 20 rectangle centred on p into view; for p = (100, 50) that is (90,
            // 40, 20, 20), so the view moves once the pointer is within 10 pixels of a visible
            // edge.
            c.scrollRectToVisible(new Rectangle(p.x - 10, p.y - 10, 20, 20));
        }
    }

    public Rectangle getDropBounds() {
        JComponent c = getComponent();
        // Bounds are in the component's own coordinates starting at 0,0; an empty rectangle is
        // returned when there is no component.
        return c == null ? new Rectangle() : new Rectangle(c.getSize());
    }

    /** Component taking drag and drop. */
    public abstract JComponent getComponent();

    /** View showing shapes while dragging, or null. */
    public emo.interfaces.graphics.ShapeView getShapeView() {
        return null;
    }

    /** Releases objects in use (on window close). */
    public void dispose2() {
        setDropData(null);
    }
}
