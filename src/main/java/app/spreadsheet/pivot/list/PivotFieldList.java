/*
 * A JList for one area of the pivot field panel. On the field list, mouse presses toggle check
 * boxes before Swing's own handling runs. moveHere applies drag-and-drop moves either to the live
 * PivotTable followed by a cell refresh, or to the PivotDef alone, depending on the immediate
 * flag. setContext must supply the view, table and definition before moves are made, and dispose
 * drops them again.
 */
package app.spreadsheet.pivot.list;

import app.model.table.PivotTable;
import app.sheet.view.SheetView;
import app.spreadsheet.pivot.def.PivotDef;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * List in the field list panel, type 0 field list, 1 report filter, 2 rows, 3 columns, 4 values (the area number).
 * Remembers whether the last mouse press was on a check box, and whether field moves update the table at once or later.
 */
public class PivotFieldList extends JList {
    private final int type;

    /**
     * hit is one-shot state: a press sets it and isCheckBoxHit consumes it. immediate starts true,
     * so moves update the table until setDeferred changes it.
     */
    private boolean hit, immediate = true, acceptDrop;

    private SheetView view;

    private PivotTable table;

    private PivotDef def;

    public PivotFieldList(DefaultListModel model, int type, PivotTable table, PivotDef def) {
        super(model);
        this.type = type;
        // Selection events report only items whose selection changed (not moves of the lead item); the first is the selected item.
        ((javax.swing.DefaultListSelectionModel) getSelectionModel()).setLeadAnchorNotificationEnabled(false);
        // The view starts as null; a later setContext call provides the view used for the refresh
        // after an immediate move.
        setContext(null, table, def);
    }

    public int getType() {
        return type;
    }

    public void setContext(SheetView view, PivotTable table, PivotDef def) {
        this.view = view;
        this.table = table;
        this.def = def;
    }

    /**
     * Drops the item at pos of area from (field index field) at position at of this list (-1 for the end); dropping on the field list removes it.
     * With immediate update changes the table and rewrites the cells, else only the definition; then the panel shows the definition again.
     */
    public void moveHere(int from, int pos, int field, int at) {
        // A move from the field list onto the field list itself changes nothing.
        if (from == 0 && type == 0) {
            return;
        }
        if (immediate) {
            // A move from the field list identifies its source by the field index, while a move
            // from an area list uses the item's position in that area.
            table.moveField(from, from == 0 ? field : pos, type, at);
            ((app.spreadsheet.pivot.edit.PivotSheetEditor) table).getUpdater().update(view);
        } else {
            def.moveField(from, from == 0 ? field : pos, type, at);
        }
        // If there is an enclosing task panel, it is told about the definition so it can show it
        // again; outside any panel this step is skipped.
        Object panel = javax.swing.SwingUtilities.getAncestorOfClass(emo.ebeans.taskpane.ITaskPanel.class, this);
        if (panel != null) {
            ((emo.ebeans.taskpane.ITaskPanel) panel).checkInfo(16395, def);
        }
    }

    /** Mouse press: clears the selection first, so the first item of the selection event is the one pressed; on a check box records that and toggles its check. */
    protected void processMouseEvent(MouseEvent e) {
        // Only presses on the field list are examined; all other events and lists go straight to
        // Swing.
        if (e.getID() == MouseEvent.MOUSE_PRESSED && type == 0) {
            int i = locationToIndex(e.getPoint());
            // Clearing first makes the press produce a fresh selection event whose first item is
            // the pressed row, even if that row was already selected.
            clearSelection();
            // locationToIndex returns the nearest row even for points below the last one, so the
            // bounds test rules those points out. The box area is the first 18 scaled pixels of
            // the cell.
            hit = i >= 0 && getCellBounds(i, i).contains(e.getPoint()) && e.getX() < getCellBounds(i, i).x + emo.ebeans.UIConstants.DPIAdjust(18);
            if (hit) {
                app.spreadsheet.pivot.item.PivotListItem item = (app.spreadsheet.pivot.item.PivotListItem) getModel().getElementAt(i);
                // The check is toggled before super handles the press, so selection listeners
                // already see the new state.
                item.setChecked(!item.isChecked());
            }
        }
        super.processMouseEvent(e);
    }

    /** Whether the last mouse press was on a check box; cleared once read. */
    public boolean isCheckBoxHit() {
        // Reading resets the flag, so each press is reported only once.
        boolean h = hit;
        hit = false;
        return h;
    }

    /** Items of this list have no double-click action. */
    public void disableDoubleClick() {
    }

    /** Whether items dropped here are accepted. */
    public void setAcceptDrop(boolean accept) {
        acceptDrop = accept;
    }

    public boolean isAcceptDrop() {
        return acceptDrop;
    }

    /** If immediate is true, field moves update the table at once, else only the definition (layout update deferred). */
    public void setDeferred(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isImmediate() {
        return immediate;
    }

    /** Clears this list's selection when another area list selects an item (empty false). */
    public void setOtherSelectionEmpty(boolean empty) {
        // With empty true, or with nothing selected, nothing happens.
        if (!empty && !isSelectionEmpty()) {
            clearSelection();
        }
    }

    /** No longer used: lets go of drag and drop and the table pointed to. */
    public void dispose() {
        // Removing the handler stops drops onto this list, and clearing the context lets go of the
        // table and definition.
        setTransferHandler(null);
        setContext(null, null, null);
    }
}
