/*
 * List model over a fixed array of encoding names with a parallel array of flags; flags start
 * false, can be set but are never cleared here, and each mark notifies listeners so that row
 * repaints.
 */
package app.convert;

import javax.swing.AbstractListModel;

/**
 * Encoding list: the name of each encoding and which ones cannot be used for the current text (shown in gray).
 */
class EncodingListModel extends AbstractListModel {
    private final String[] names;

    private final boolean[] unsupported;

    EncodingListModel(String[] names) {
        this.names = names;
        unsupported = new boolean[names.length];
    }

    public int getSize() {
        return names.length;
    }

    public Object getElementAt(int index) {
        return names[index];
    }

    /**
     * Marks item index as unusable.
     */
    void markUnsupported(int index) {
        unsupported[index] = true;
        // Tells the list that only row index changed, so its renderer redraws that row in gray.
        fireContentsChanged(this, index, index);
    }

    boolean isUnsupported(int index) {
        return unsupported[index];
    }

    /**
     * disable and isDisabled are aliases of markUnsupported and isUnsupported.
     */
    void disable(int index) {
        markUnsupported(index);
    }

    boolean isDisabled(int index) {
        return isUnsupported(index);
    }
}
