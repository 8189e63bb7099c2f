/*
 * An editable combo box whose list entries are ComboItem objects drawn by a ComboItemRenderer,
 * styled by ComboFieldUI, with a ComboAutoComplete helper bound to it and the owning panel. Editor
 * configuration, action events and the popup-will-show notification are all overridden to do
 * nothing.
 */
package emo.system.filebrowser;

import emo.ebeans.EComboBox;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;

/**
 * 智能提示框
 */
class ComboField extends EComboBox {

    ComboAutoComplete helper;
    final RecentDocPanel owner;

    /**
     * 主构造方法
     */
    public ComboField(RecentDocPanel owner, int mode) {
        super(mode);
        this.owner = owner;
        setModel(new DefaultComboBoxModel<ComboItem>());
        setMaximumRowCount(20);
        setEditable(true);
        setRenderer(new ComboItemRenderer(owner, false, this));
        initHelper();
    }

    @Override
    public void updateUI() {
        // The button is created and then hidden, and the UI is replaced by ComboFieldUI rather
        // than taken from the installed look and feel.
        this.button = createButton();
        button.setVisible(false);
        setUI(new ComboFieldUI());
    }

    private void initHelper() {
        helper = new ComboAutoComplete(owner, this);
    }

    @Override
    public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
    }

    @Override
    protected void fireActionEvent() {
    }

    @Override
    public void firePopupMenuWillBecomeVisible() {
    }
}
