package emo.system.filebrowser;

import emo.ebeans.EPanel;

import java.awt.Graphics;
import java.awt.Image;

/**
 * 按钮栏的底板：填上底色后把图片铺满整个面板。
 */
class BackgroundPanel extends EPanel {
    private final Image image;

    BackgroundPanel(StartPanel owner, Image image) {
        this.image = image;
        setOpaque(true);
        setBackground(Theme.sideBarColor);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
}
