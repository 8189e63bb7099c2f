/*
 * Holds a section's page-numbering settings as a short attribute array that StyleUtil reads and
 * writes, keyed by the small constants below. The suffix text is spread over consecutive keys, one
 * character per key. Each setter replaces the whole array with the one StyleUtil returns. toArray
 * hands out a copy of the result.
 */
package app.text.list;

import app.shape.style.StyleUtil;

/**
 * The page numbering of a section: chapter separator, heading level of the chapter number,
 * whether numbering restarts, the format's sample text and the first number.
 */
public class NumberingFormat {
    private static final int TYPE = 1, LEVEL = 2, LEVEL_ON = 3, CONTINUOUS = 4, RESTART = 5, START = 6;

    /** Keys of the sample text's characters: SUFFIX, SUFFIX + 1 ... */
    private static final int SUFFIX = 100;

    /**
     * Reassigned by every setter, because StyleUtil.setAttr and removeAttr return the array to
     * keep.
     */
    private short[] attrs;

    /** attrs: the values toArray gave, or an empty array. */
    public NumberingFormat(short[] attrs) {
        this.attrs = attrs;
    }

    public void setListType(int type) {
        attrs = StyleUtil.setAttr(attrs, TYPE, type);
    }

    public void setListLevel(int level) {
        attrs = StyleUtil.setAttr(attrs, LEVEL, level);
    }

    public void setLevelEnabled(boolean on) {
        attrs = StyleUtil.setAttr(attrs, LEVEL_ON, on ? 1 : 0);
    }

    public void setContinuous(boolean on) {
        attrs = StyleUtil.setAttr(attrs, CONTINUOUS, on ? 1 : 0);
    }

    public void setIndentFollowing(boolean restart) {
        attrs = StyleUtil.setAttr(attrs, RESTART, restart ? 1 : 0);
    }

    public void setStartAt(short start) {
        attrs = StyleUtil.setAttr(attrs, START, start);
    }

    /**
     * Clears keys from SUFFIX upward until the first missing one, then writes each character. For
     * example, "ab" replacing "xyz" removes keys 100 to 102 and sets 100 to 'a' and 101 to 'b'. A
     * null text throws NullPointerException.
     */
    public void setSuffixText(String text) {
        for (int i = 0; StyleUtil.hasAttr(attrs, SUFFIX + i); i++) {
            attrs = StyleUtil.removeAttr(attrs, SUFFIX + i);
        }
        for (int i = 0; i < text.length(); i++) {
            attrs = StyleUtil.setAttr(attrs, SUFFIX + i, text.charAt(i));
        }
    }

    public short[] toArray() {
        // Returns a copy, so a caller that changes the result does not change this format.
        return attrs.clone();
    }
}
