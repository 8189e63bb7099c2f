/*
 * Installs a TransferHandler on one pivot field list so a field can be dragged out of it and
 * dropped into a list with the same handler. The drag carries only three ints: the source list's
 * type, the item's row and the field's index. On drop, these are handed to the target list's
 * moveHere together with the insertion row. setContext forwards the view, table and definition to
 * the list.
 */
package emo.ss.dialog.pivot;

import app.model.table.PivotTable;
import app.sheet.view.SheetView;
import app.spreadsheet.pivot.def.PivotDef;
import app.spreadsheet.pivot.item.PivotListItem;
import app.spreadsheet.pivot.list.PivotFieldList;
import emo.system.DragDropAdapter;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Drag and drop of one list in the field list panel: drags the selected item (area, position, field index); on drop the target list moves the field.
 */
public class PivotHelper extends DragDropAdapter {
    /** The dragged item: {area, position, field index}. */
    private static final DataFlavor FIELD = new DataFlavor(int[].class, "数据透视表字段");

    private final PivotFieldList list;

    public PivotHelper(PivotFieldList list, SheetView view, PivotTable table, PivotDef def) {
        this.list = list;
        // list has to be assigned before this call, because setContext reads it.
        setContext(view, table, def);
        list.setDragEnabled(true);
        list.setDropMode(DropMode.INSERT);
        list.setTransferHandler(new TransferHandler() {
            public int getSourceActions(JComponent c) {
                return MOVE;
            }

            protected Transferable createTransferable(JComponent c) {
                int i = list.getSelectedIndex();
                // The ternary avoids calling getElementAt with -1 when nothing is selected;
                // returning null below means no drag starts.
                int[] item = {list.getType(), i, i < 0 ? -1 : ((PivotListItem) list.getModel().getElementAt(i)).getIndex()};
                return i < 0 ? null : new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {FIELD};
                    }

                    public boolean isDataFlavorSupported(DataFlavor f) {
                        return FIELD.equals(f);
                    }

                    public Object getTransferData(DataFlavor f) {
                        return item;
                    }
                };
            }

            public boolean canImport(TransferSupport s) {
                return list.isAcceptDrop() && s.isDataFlavorSupported(FIELD);
            }

            public boolean importData(TransferSupport s) {
                try {
                    int[] item = (int[]) s.getTransferable().getTransferData(FIELD);
                    // In INSERT mode this is the gap index. A transfer that is not a drop gets -1,
                    // and an index at or past the end is also sent as -1; e.g. dropping below the
                    // last of 4 items gives 4, which is sent as -1.
                    int at = s.isDrop() ? ((JList.DropLocation) s.getDropLocation()).getIndex() : -1;
                    list.moveHere(item[0], item[1], item[2], at >= list.getModel().getSize() ? -1 : at);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /** The view, table and definition used by the list. */
    public void setContext(SheetView view, PivotTable table, PivotDef def) {
        list.setContext(view, table, def);
    }

    public JComponent getComponent() {
        return list;
    }
}
