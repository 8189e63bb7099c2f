/*
 * Rebuilds the drop-down on each key release from RecentDocPanel.search. Arrow keys and Escape
 * leave the list alone. Enter hands an item to RecentDocPanel.openItem.
 */
package emo.system.filebrowser;

import emo.system.backstage.FileOpener;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

/**
 * Auto suggest of the search box: while typing, finds recent files whose name contains the text (RecentDocPanel.search)
 * and lists them in the drop-down; Enter opens the selected (or first) file.
 */
class ComboAutoComplete extends KeyAdapter {
    private final RecentDocPanel owner;

    private final ComboField combo;

    ComboAutoComplete(RecentDocPanel owner, ComboField combo) {
        this.owner = owner;
        this.combo = combo;
        // Listens on the editor component, because key events go to the text field rather than the
        // combo itself.
        combo.getEditor().getEditorComponent().addKeyListener(this);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) combo.getModel();
        int key = e.getKeyCode();
        if (key == KeyEvent.VK_ENTER) {
            if (model.getSize() > 0) {
                combo.setPopupVisible(false);
                // With nothing selected, getSelectedIndex is -1 and Math.max turns it into 0,
                // which opens the first match.
                RecentDocPanel.openItem((ComboItem) model.getElementAt(Math.max(0, combo.getSelectedIndex())));
            }
            return;
        }
        // Rebuilding on these keys would undo navigation through the list.
        if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || key == KeyEvent.VK_ESCAPE) {
            return;
        }
        String text = ((JTextComponent) combo.getEditor().getEditorComponent()).getText();
        // Cleared on every other key release, Shift included, and then refilled.
        model.removeAllElements();
        // The second argument is null. Each result is treated as a File.
        List found = owner.search(text, null);
        if (found != null) {
            for (Object f : found) {
                String name = ((File) f).getName();
                ComboItem item = new ComboItem(name, FileOpener.getFileIcon(RecentDocPanel.app, name, 32), name, true);
                // The item's folder is the file's parent directory.
                item.setFolder(((File) f).getParent(), true);
                model.addElement(item);
            }
        }
        // The popup shows only when something matched.
        combo.setPopupVisible(model.getSize() > 0);
    }
}
