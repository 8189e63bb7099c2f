/*
 * Keeps the transferable of the drag in progress in a static field shared by all callers. create
 * replaces it or clears it, and getCurrent reads it back.
 */
package emo.system;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Transferable of drags within a panel: data is the list [indexes int[], source Object[]] (format
 * DragDataHandler.flavor). create(null, null) means the drag ended and there is no current transferable.
 */
public class TransferableFactory {
    /**
     * The last transferable created, or null after the drag has ended.
     */
    private static Transferable current;

    public static Transferable getCurrent() {
        return current;
    }

    public static Transferable create(int[] indices, Object[] values) {
        // Only both arguments null clears it. With just one null, a transferable is still built
        // with a null element.
        if (indices == null && values == null) {
            return current = null;
        }
        // The list is built once, and every getTransferData call returns this same object.
        ArrayList<Object> data = new ArrayList<Object>(Arrays.asList(indices, values));
        return current = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DragDataHandler.flavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DragDataHandler.flavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                // Any flavor other than DragDataHandler.flavor is rejected.
                if (!isDataFlavorSupported(f)) {
                    throw new UnsupportedFlavorException(f);
                }
                return data;
            }
        };
    }
}
