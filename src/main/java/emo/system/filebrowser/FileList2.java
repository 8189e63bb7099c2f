/*
 * Shows home-page items as a single-selection list drawn by FileListCellRenderer and turns mouse
 * releases into actions. A right-button release selects the row under the pointer and hands the
 * event to the renderer. A double click opens that row's TemplateItem through open, which wraps it
 * in a ComboItem and passes it to RecentDocPanel.openItem.
 */
package emo.system.filebrowser;

import emo.ebeans.EList;
import emo.system.backstage.TemplateItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * File list of the home page (TemplateItem): double click opens an item, right click selects it and pops up the
 * share/delete menu.
 */
class FileList2 extends EList {
    FileList2(RecentDocPanel owner, ListModel model, boolean compact) {
        super(model);
        FileListCellRenderer renderer = new FileListCellRenderer(owner, compact);
        setCellRenderer(renderer);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setBorder(null);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex gives -1 only when the list is empty, so a release there does
                // nothing.
                if (index < 0) {
                    return;
                }
                if (SwingUtilities.isRightMouseButton(e)) {
                    // The row is selected before the renderer handles the click, so the clicked
                    // row is the selection from then on.
                    setSelectedIndex(index);
                    renderer.handleRightClick(e);
                } else if (e.getClickCount() == 2) {
                    open((TemplateItem) getModel().getElementAt(index));
                }
            }
        });
    }

    /**
     * Opens an item: local files via the recent file list, cloud documents via the cloud file system.
     */
    static void open(TemplateItem item) {
        // The item's display text serves as both the label and the path of the ComboItem; its name
        // and flag then fill the folder fields.
        ComboItem file = new ComboItem(item.toString(), item.getIcon(), item.toString(), true);
        file.setFolder(item.getName(), item.isFlag());
        RecentDocPanel.openItem(file);
    }
}
