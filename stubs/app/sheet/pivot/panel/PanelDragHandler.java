package app.sheet.pivot.panel;

import emo.ss.dialog.pivot.PivotDragHandler;

import java.awt.dnd.DragSourceDropEvent;

/**
 * Stand-in for the pivot engine's drag of fields in the pivot field panel of a sheet view; it
 * handles a drag as emo.ss.dialog.pivot.PivotDragHandler does (no pivot tables here, so no such drag
 * starts), with its own drag state.
 */
public class PanelDragHandler extends PivotDragHandler {
    /** Drag state of the field panel: 0 no drag. */
    public static int dragState;

    public PanelDragHandler(Object view, Object owner, Object table, Object field) {
        super(view, owner, table, field);
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
        dragState = 0;
    }
}
