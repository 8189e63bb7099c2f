package emo.system.filebrowser;

import java.awt.Color;

/**
 * 文件格子的公共样式。
 */
public final class ImageCell
{
    /** 文件名的颜色。 */
    static final Color textColor = new Color(34, 34, 34);

    /** 后台文件列表中文件名的颜色，同 textColor。 */
    public static final Color TEXT_COLOR = textColor;
}
