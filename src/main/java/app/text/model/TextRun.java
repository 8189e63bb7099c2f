/*
 * Holds a piece of text and its attributes inside a Paragraph.
 */
package app.text.model;

import app.attr.AttrSet;

/**
 * A run of text with the same attributes in a paragraph. The paragraph's last run ends with a newline.
 */
public class TextRun extends AttrSet {
    private String text;

    public TextRun(String text, short[] attrs) {
        super(attrs);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLength() {
        // Counted in UTF-16 chars, the same unit the paragraph and content offsets add up.
        return text.length();
    }
}
