package emo.system.filebrowser;

import emo.ebeans.EList;
import emo.system.backstage.TemplateItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * 首页的文件列表（TemplateItem）：双击打开一项，右键选中该项并弹出分享/删除菜单。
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
                if (index < 0) {
                    return;
                }
                if (SwingUtilities.isRightMouseButton(e)) {
                    setSelectedIndex(index);
                    renderer.handleRightClick(e);
                } else if (e.getClickCount() == 2) {
                    open((TemplateItem) getModel().getElementAt(index));
                }
            }
        });
    }

    /**
     * 打开一项：本地文件经最近文件列表打开，云文档经云文件系统打开。
     */
    static void open(TemplateItem item) {
        ComboItem file = new ComboItem(item.toString(), item.getIcon(), item.toString(), true);
        file.setFolder(item.getName(), item.isFlag());
        RecentDocPanel.openItem(file);
    }
}
