/*
 * EList for the field names, owned by the document field dialog; the model, size and vertical
 * scroll flag go straight to EList.
 */
package app.zaltedex.ui;

import emo.ebeans.EList;

import javax.swing.ListModel;

/**
 * List of document field names in the document field dialog.
 */
class DomainNameList extends EList {
    DomainNameList(ZalteDexDialog owner, ListModel model, int width, int height, boolean vScroll) {
        super(model, width, height, vScroll);
    }
}
