package emo.system.filebrowser;

import emo.ebeans.EPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * 首页右侧浏览器栏的底板：白底上铺满一张图片。
 */
class ImagePanel2 extends EPanel {
    private final Image image;

    ImagePanel2(RecentDocPanel owner, Image image) {
        this.image = image;
        setOpaque(true);
        setBackground(Color.WHITE);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
}
