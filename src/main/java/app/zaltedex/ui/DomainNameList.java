package app.zaltedex.ui;

import emo.ebeans.EList;

import javax.swing.ListModel;

/**
 * 公文域对话框中公文域名称的列表。
 */
class DomainNameList extends EList {
    DomainNameList(ZalteDexDialog owner, ListModel model, int width, int height, boolean vScroll) {
        super(model, width, height, vScroll);
    }
}
