/*
 * A plain ELabel subclass with no added behavior; it only passes the caption text to the
 * superclass constructor.
 */
package emo.dialog.texture;

import emo.ebeans.ELabel;

/**
 * Caption label of an option: its mnemonic gives focus to the labeled control (setLabelFor).
 */
public class PreviewControl extends ELabel {
    private static final long serialVersionUID = 1L;

    public PreviewControl(String text) {
        super(text);
    }
}
