/*
 * Carries a workbook and the sheets dragged from its tabs through AWT drag and drop under the
 * single clip flavor. getTransferData hands back this object itself, so a drop target reads the
 * workbook and the sheet identities straight from it.
 */
package app.dragdrop;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.system.DragDataHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Sheets dragged from the sheet tabs: the workbook and some of its sheets.
 */
public class SheetTransferable implements Transferable {
    private final Workbook2 book;

    private final AuthorInfo[] sheets;

    public SheetTransferable(Workbook2 book, AuthorInfo[] sheets) {
        this.book = book;
        this.sheets = sheets;
    }

    public Workbook2 getWorkbook() {
        return book;
    }

    /** Numbers of the dragged sheets. */
    public int[] getSourceSheetIds() {
        // The numbers are identity hash codes of the AuthorInfo objects, not sheet indexes, so two
        // results agree only for the same objects in the same order.
        int[] ids = new int[sheets.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = System.identityHashCode(sheets[i]);
        }
        return ids;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DragDataHandler.clipFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(DragDataHandler.clipFlavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any flavor other than clip flavor is refused with UnsupportedFlavorException.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }
}
