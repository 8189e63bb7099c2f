package emo.system.filebrowser;

import emo.ebeans.EPanel;
import emo.system.AppContext2;

/**
 * 按钮栏下部的门户链接区。链接打开内置浏览器中的门户页，本版本不支持内置浏览器，
 * 所以这里是一块透明的空白。
 */
class PortalLinksPanel extends EPanel {
    PortalLinksPanel(AppContext2 app, RecentDocPanel host) {
        setOpaque(false);
    }
}
