/*
 * Holds a field's text, which starts empty rather than null, and its number; only update in mode 1
 * replaces the text.
 */
package emo.commonkit.field;

/**
 * A field in text: its displayed text and number (as the slide number).
 */
public class FieldNode {
    private String text = "";

    private int index;

    public void setText(String text) {
        this.text = text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Updates the field (mode 1: replace with text).
     */
    public void update(Object app, int mode, String text) {
        // Any mode other than 1 leaves the text unchanged, and app is not read here.
        if (mode == 1) {
            this.text = text;
        }
    }
}
