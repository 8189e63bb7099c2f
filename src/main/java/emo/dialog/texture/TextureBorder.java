/*
 * A LineBorder fixed to gray at LineBorder's default one-pixel thickness, with no other behavior.
 */
package emo.dialog.texture;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * Plain border of color and texture samples (without focus): a one-pixel gray line.
 */
public class TextureBorder extends LineBorder {
    public TextureBorder() {
        super(Color.GRAY);
    }
}
