package app.text.model;

import app.attr.AttrSet;

/**
 * 段落中属性相同的一段文字。段落的最后一段以换行符结束。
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
        return text.length();
    }
}
