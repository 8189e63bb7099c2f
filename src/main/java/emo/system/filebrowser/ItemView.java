package emo.system.filebrowser;

import emo.ebeans.EButton;
import emo.system.backstage.TemplateItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * 首页图标视图中的一个文件：按下时成为选中项，双击打开，右键弹出分享/删除菜单。
 */
class ItemView extends EButton {
    private final TemplateItem item;

    ItemView(RecentDocPanel owner, TemplateItem item) {
        super(item.toString(), item.getIcon());
        this.item = item;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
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
