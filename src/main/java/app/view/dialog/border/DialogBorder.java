/*
 * Gives a dialog's content area a one-pixel line in the toolkit's button border color, with four
 * pixels of empty padding inside it on every side.
 */
package app.view.dialog.border;

import emo.ebeans.UIConstants;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Border of the content area of a resizable dialog: a one-pixel line plus a few pixels of padding.
 */
public class DialogBorder extends CompoundBorder {
    public DialogBorder() {
        super(new LineBorder(UIConstants.C2019_BUTTON_NORMAL_BORDER), new EmptyBorder(4, 4, 4, 4));
    }
}
