package emo.ebeans;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * “高级/常规”一类展开收起对话框的按钮：文字在左，表示展开或收起的图片在右。
 */
public class MoreButton extends EButton {
    public MoreButton(String text, Image image, char mnemonic) {
        super(text, mnemonic);
        setHorizontalTextPosition(SwingConstants.LEFT);
        setIcon(image);
    }

    /**
     * 换成另一张图片，null 时不显示图片。
     */
    public void setIcon(Image image) {
        setIcon(image == null ? null : new ImageIcon(image));
    }
}
