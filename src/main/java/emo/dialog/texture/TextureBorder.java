package emo.dialog.texture;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * 色样和纹理样的普通边框（没有焦点时）：一像素灰线。
 */
public class TextureBorder extends LineBorder {
    public TextureBorder() {
        super(Color.GRAY);
    }
}
