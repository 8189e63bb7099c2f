/*
 * Records one styled run of text as a string, its length, its start offset and a style value.
 * After construction only the offset changes, through onReplaced and remapOffset, and only when it
 * equals the old position exactly. dispose clears the text.
 */
package app.slide.placeholder;

import emo.doors.Disposable;
import emo.doors.DocElement;
import emo.doors.Remappable;

import app.core.model.Workbook2;

public final class StyledTextRun implements DocElement, Remappable, Disposable {

    private int offset;

    private String text;

    private int length;

    private int style;

    /**
     * The argument order is text, length, offset, style, which differs from the field order.
     */
    public StyledTextRun(String text, int len, int off, int style) {
        offset = off;
        length = len;
        this.text = text;
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return text.trim();
    }

    public int getStyle() {
        return style;
    }

    @Override
    public Object clone() {
        // Shallow copy; returns null instead of throwing when cloning is not supported.
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            return null;
        }
    }

    public void onReplaced(Workbook2 oldWord, Workbook2 newWord, int oldWordOffset, int newWordOffset) {
        // Only a run starting exactly at the old offset moves; runs elsewhere keep their offset.
        if (offset == oldWordOffset) {
            offset = newWordOffset;
        }
    }

    public void remapOffset(int oldPos, int newPos) {
        if (offset == oldPos) {
            offset = newPos;
        }
    }

    public void onTextChanged(String oldStr, String newStr) {

    }

    public void dispose() {
        text = null;
    }
}
