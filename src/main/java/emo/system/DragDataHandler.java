/*
 * Connects a JTable-based sheet view to Swing drag and drop and passes the events on to a
 * DragAndDropTarget. The constructor installs three hooks: a TransferHandler that builds the
 * outgoing transferable, a DropTarget that reports incoming drags, and a listener on the default
 * DragSource that reports drag end for this table only. Drag state lives in static fields shared
 * by every handler, so all views and the static query methods see the same current drag. dispose
 * removes the hooks again.
 */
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
 * Hooks a sheet view's table to drag and drop: pressing and dragging on selected cells drags out (adapter makes the
 * transferable; Ctrl copies); drag-in and drop events go to adapter. Keeps the current drag state (source, modifiers,
 * rejected).
 */
public class DragDataHandler {
    /** Sheet range format (passes ClipTransferable within the program). */
    public static final DataFlavor clipFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ClipTransferable.class.getName(), "工作表区域");

    /** Formats the view accepts: sheet range, files, text. */
    public static final DataFlavor[] flavors = {clipFlavor, DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor};

    /** Modifiers while dragging: 0x80 copy (Ctrl held). */
    public static int modifiers;

    /**
     * Holds the view whose adapter last gave a transferable, or null when it gave none. The public
     * setter lets other code replace it.
     */
    private static Object dragSource;
    /**
     * Holds the table that last received a drag event; it is never cleared.
     */
    private static Component dropComponent;
    /**
     * Holds the transferable of the drag now over a hooked table; it is cleared on exit and on
     * drop.
     */
    private static Transferable current;
    /**
     * rejected is recomputed on each dragOver. shapeSelected only changes through
     * setShapeSelected.
     */
    private static boolean rejected, shapeSelected;

    private final DragAndDropTarget adapter;
    private final Object source;
    /**
     * Stays null when the constructor skipped the component, and becomes null again after dispose.
     */
    private JTable table;
    private DragSourceListener ended;

    /**
     * Hooks drag and drop to adapter on the table of component (itself or the JTable holding it); once per table,
     * components not in a table are skipped.
     */
    public DragDataHandler(Object component, DragAndDropTarget adapter) {
        this.adapter = adapter;
        source = component;
        // A component inside a JTable, such as a cell editor, resolves to that table. A
        // non-Component, or a component outside any table, gives null.
        JTable t = component instanceof JTable ? (JTable) component
            : component instanceof Component ? (JTable) SwingUtilities.getAncestorOfClass(JTable.class, (Component) component) : null;
        // A Target drop target marks a table as already hooked, so a second handler for the same
        // table does nothing and keeps table null.
        if (t == null || t.getDropTarget() instanceof Target) {
            return;
        }
        table = t;
        // With drag enabled, the table UI starts drags from a press and drag on selected cells
        // through the transfer handler set next.
        table.setDragEnabled(true);
        table.setTransferHandler(new Export());
        table.setDropTarget(new Target(table));
        // DragSource listeners are global, so the component check keeps drag ends of other tables
        // out of this adapter. dispose removes the listener.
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

    /**
     * Drag out: called by the table UI when dragging on selected cells; gives adapter's transferable when it agrees
     * (event 271 answers null).
     */
    private final class Export extends TransferHandler {
        private InputEvent trigger;
        private int action;

        @Override
        public int getSourceActions(JComponent c) {
            // While the options disable drag and drop, NONE stops the table from starting any
            // drag.
            return AppContext2.getInstance(null).getOptions().isDragDropEnabled() ? COPY_OR_MOVE : NONE;
        }

        @Override
        public void exportAsDrag(JComponent c, InputEvent e, int action) {
            // The trigger and action are kept because the base class later calls
            // createTransferable with only the component.
            trigger = e;
            this.action = action;
            // A copy action sets 0x80, so readers of modifiers see a copy drag.
            modifiers = action == COPY ? 0x80 : 0;
            super.exportAsDrag(c, e, action);
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Event 271 is asked first, and any non-null answer vetoes the drag before the adapter
            // builds a transferable.
            if (trigger == null || adapter.dispatchEvent(271, DragDataHandler.this, null) != null) {
                return null;
            }
            // A trigger that is not a mouse event starts at point (0, 0).
            Point at = trigger instanceof java.awt.event.MouseEvent ? ((java.awt.event.MouseEvent) trigger).getPoint() : new Point();
            // The gesture event is built by hand so the adapter receives the usual
            // DragGestureEvent. Gesture supplies only the component and the drag source.
            DragGestureEvent gesture = new DragGestureEvent(new Gesture(c), action, at, Arrays.asList(trigger));
            Transferable t = adapter.createTransferable(gesture);
            // The source is recorded only when a transferable exists, so a refused drag also
            // clears the previous source.
            setDragSource(t == null ? null : source);
            return t;
        }
    }

    /** Drag gesture (recognized by the table UI; only its component is kept here). */
    private static final class Gesture extends DragGestureRecognizer {
        Gesture(Component c) {
            // Its register methods are empty because the table UI already recognizes the gesture.
            super(DragSource.getDefaultDragSource(), c, DnDConstants.ACTION_COPY_OR_MOVE);
        }

        @Override
        protected void registerListeners() {
        }

        @Override
        protected void unregisterListeners() {
        }
    }

    /** Drag in and drop: records state and passes to adapter; rejects where adapter forbids a drop. */
    private final class Target extends DropTarget {
        Target(JTable table) {
            // A DropTarget holds a single listener, which is why addDropTargetListener declares
            // TooManyListenersException. Here it is rethrown unchecked.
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
                        // Recomputed on every move, so the flag always reflects the latest
                        // position.
                        rejected = !adapter.canDropAt(e.getLocation(), e.getTransferable());
                        adapter.dragOver(e);
                        // acceptDrag runs after the adapter's dragOver, and only when the position
                        // was not rejected.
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
                        // Clearing current makes query(4) answer null once the drag has left the
                        // table.
                        current = null;
                    }

                    @Override
                    public void drop(DropTargetDropEvent e) {
                        track(e.getTransferable(), e.getDropAction());
                        // The drop is accepted before the adapter reads it, since drop data may be
                        // unavailable until acceptDrop. The adapter's result then goes to
                        // dropComplete.
                        e.acceptDrop(e.getDropAction());
                        boolean ok = adapter.drop(e);
                        // current is cleared before dropComplete, so the drag state is already
                        // reset when the drop finishes.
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
            // dropActionChanged also calls this method, so modifiers follows the user switching
            // between copy and move in the middle of a drag.
            modifiers = action == DnDConstants.ACTION_COPY ? 0x80 : 0;
        }
    }

    /** Stops taking drag and drop (on window close). */
    public void dispose() {
        // When the constructor hooked nothing, or on a second call, table is null and nothing
        // happens.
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

    /** Component taking the drag in. */
    public static Component getDropComponent() {
        return dropComponent;
    }

    /** Whether the current position cannot take a drop. */
    public static boolean isRejected() {
        return rejected;
    }

    /** A shape was selected when dragging out. */
    public static void setShapeSelected(boolean selected) {
        shapeSelected = selected;
    }

    /** Whether a shape is dragged: a shape is selected and the drag is from a shape view. */
    public static boolean isShapeDrag() {
        // Both conditions are needed: a shape selection alone does not count unless the drag
        // source is a ShapeView.
        return shapeSelected && dragSource instanceof emo.interfaces.graphics.ShapeView;
    }

    /**
     * Asks for data being dragged: 4 sheet range format (when a sheet range is dragged, else null); 6, 259, 263 dragged
     * objects (controls, shapes and their classes): the sheet view does not drag them, null.
     */
    public static Object query(int what, Object from, Object to) {
        if (what == 4) {
            // Answers with the format itself, not the data, and only while a drag is over a hooked
            // table.
            return current != null && current.isDataFlavorSupported(clipFlavor) ? clipFlavor : null;
        }
        return null;
    }

    /** Transferable giving only the data of t in formats in flavors (name is its description). */
    public static Transferable wrapTransferable(Transferable t, DataFlavor[] flavors, String name) {
        // The list is fixed when the wrapper is made and keeps the order of the flavors array. For
        // example, flavors {clipFlavor, stringFlavor} over a t that supports only text offers only
        // stringFlavor.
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
                // Formats outside the list are refused even when t itself supports them.
                if (!offered.contains(f)) {
                    throw new UnsupportedFlavorException(f);
                }
                return t.getTransferData(f);
            }
        };
    }


    /** Data format of drags within a panel (list of TransferableFactory). */
    public static final DataFlavor flavor = new DataFlavor(List.class, "面板内的拖动"), DATA_FLAVOR = flavor;

    /** 275: transferable being dragged within a panel, or null; others as query. */
    public static Object lookup(int what, Object from, Object to) {
        // Only id 275 differs from query; every other id is answered by query.
        return what == 275 ? TransferableFactory.getCurrent() : query(what, from, to);
    }

    public void release() {
        // Same as dispose.
        dispose();
    }
}
