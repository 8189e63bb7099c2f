/*
 * Wraps a ClipItem for the clipboard and for drag and drop in two formats. The program's own
 * flavor returns this wrapper, so a receiver inside the program gets the ClipItem back. Plain text
 * returns the item's text.
 */
package emo.system;

import emo.system.link.ClipItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A dragged or copied clip item: itself within this program (sheet range format), its text for other programs.
 */
public class ClipTransferable implements Transferable {
    private final ClipItem item;

    public ClipTransferable(ClipItem item) {
        this.item = item;
    }

    public ClipItem getClipItem() {
        return item;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // The program's own format is listed first, so receivers that take the first supported
        // flavor prefer it over text.
        return new DataFlavor[] {DragDataHandler.clipFlavor, DataFlavor.stringFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(DragDataHandler.clipFlavor) || flavor.equals(DataFlavor.stringFlavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.equals(DragDataHandler.clipFlavor)) {
            return this;
        }
        if (flavor.equals(DataFlavor.stringFlavor)) {
            return item.getText();
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
