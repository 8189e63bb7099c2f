package emo.system;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import emo.ebeans.UIConstants;

/**
 * 图标和图片的唯一来源。图标编号对应的图片均为空白透明的占位图（16x16，按屏幕缩放）；
 * 光标使用系统标准光标。
 */
public class IconLoader {
    /**
     * 空白透明图片。
     */
    public static BufferedImage getImage(int id) {
        int size = UIConstants.DPIAdjust(16);
        return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    }

    /** flag 对占位图无影响。 */
    public static BufferedImage getImage(int id, boolean flag) {
        return getImage(id);
    }

    public static Image loadImage(int id) {
        return getImage(id);
    }

    public static Image load(int id) {
        return getImage(id);
    }

    /**
     * 空白透明图标。
     */
    public static ImageIcon getIcon(int id) {
        return new ImageIcon(getImage(id));
    }

    /** flag 对占位图无影响。 */
    public static ImageIcon getIcon(int id, boolean flag) {
        return getIcon(id);
    }

    public static ImageIcon loadIcon(int id) {
        return getIcon(id);
    }

    /** flag 对占位图无影响。 */
    public static ImageIcon loadIcon(int id, boolean flag) {
        return getIcon(id);
    }

    /**
     * 与图标一同发布的文字，取自消息表。
     */
    public static String getString(int id) {
        return MessageBox.text(String.valueOf(id));
    }

    /**
     * 光标：图片为空白占位图，因此使用 type 指定的系统标准光标（0 为默认箭头），
     * 以免光标不可见；热点和名称不影响标准光标。
     */
    public static Cursor createCursor(int id, Point hotSpot, String name, int type) {
        return Cursor.getPredefinedCursor(type);
    }
}
