/*
 * A button showing a TemplateItem's text and icon. Every mouse press records it as the owner's
 * selectedView. A right press then shows the owner's context menu, and a double press opens the
 * item the same way the list view does, through FileList2.open.
 */
package emo.system.filebrowser;

import emo.ebeans.EButton;
import emo.system.backstage.TemplateItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A file in the home page icon view: pressing selects it, double click opens it, right click pops up the share/delete
 * menu.
 */
class ItemView extends EButton {
    private final TemplateItem item;

    ItemView(RecentDocPanel owner, TemplateItem item) {
        super(item.toString(), item.getIcon());
        this.item = item;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // This is set before branching, so any press, including the one that shows the
                // menu, makes this the selected view.
                owner.selectedView = ItemView.this;
                if (SwingUtilities.isRightMouseButton(e)) {
                    owner.showContextMenu(e);
                } else if (e.getClickCount() == 2) {
                    FileList2.open(item);
                }
            }
        });
    }

    TemplateItem getItem() {
        return item;
    }
}
