/*
 * Exposes the owner dialog's apps vector to a Swing list, last element first, reading the owner's
 * live vector on every call.
 */
package app.find.appname;

import javax.swing.AbstractListModel;

class NameListModel extends AbstractListModel {
    private AppNameDialog owner;

    public NameListModel(AppNameDialog parent) {
        this.owner = parent;
    }

    @Override
    public int getSize() {
        return this.owner.apps.size();
    }

    // Items are shown in reverse order
    @Override
    public Object getElementAt(int index) {
        // Index 0 maps to the last element; with size 3, index 0 reads element 2. Indexes outside
        // the list give null.
        index = this.getSize() - index - 1;
        if (index >= 0 && index < this.getSize()) {
            return this.owner.apps.elementAt(index);
        }
        return null;
    }
}
