package app.find.appname;

import javax.swing.AbstractListModel;

class ReversedListModel extends AbstractListModel {
    private AppNameDialog owner;

    /**
     * Constructs a {@code ReversedListModel} that reverses the element order of {@code owner}.
     *
     * @param owner the enclosing {@link AppNameDialog} whose vector elements are accessed
     */
    public ReversedListModel(AppNameDialog owner) {
        this.owner = owner;
    }

    /**
     * Returns the number of elements in this list.
     *
     * @return the count of elements stored in the owning dialog's vector.
     */
    public int getSize() {
        return owner.apps.size();
    }

    /**
     * Returns the element at {@code index} in reversed order, or {@code null} if the
     * reversed index is out of bounds.
     *
     * @param index the logical index in the original (non-reversed) list
     * @return the element at the reversed position, or {@code null} if the reversed index
     *         is out of bounds
     */
    public Object getElementAt(int index) {
        // Index 0 maps to the last element. For example, with size 3, indices 0, 1, 2 map to 2, 1,
        // 0. Out-of-range input gives null instead of throwing.
        int i = getSize() - index - 1;
        if (i < 0 || i >= getSize())
            return null;
        // owner.apps is read on each call, so a later reassignment of the vector is picked up.
        return owner.apps.elementAt(i);
    }
}
