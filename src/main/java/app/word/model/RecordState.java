/*
 * Collects the character attributes decoded from one property record in the inherited AttrSet
 * key-value store, one int key per attribute. Booleans are stored as 1 or 0, colours as 24-bit RGB
 * without alpha, revision ids as pairs of shorts and borders as short arrays. Decoders fill the
 * set through the setters, and the getters return 0, false or -1 for attributes that were never
 * set. snapshot and restore move the whole set out to a short array and back, and reset empties
 * it.
 */
package app.word.model;

import app.codec.common.AttrSet;

import java.awt.Color;

/**
 * Character attributes gathered from one property record. The setters carry the decoders' names;
 * the key constants say what each attribute is. Lengths and sizes are kept in 1/100 pt, colours
 * as RGB.
 */
public class RecordState extends AttrSet {
    /**
     * Every attribute lives in the same map as the inherited SIZE, SCALE and SPACING keys, so a
     * new attribute needs a key used neither here nor there.
     */
    public static final int BOLD = -306, ITALIC = -305, STRIKE = -298, OUTLINE = -300, SHADOW = -296, CAPS = -295,
        UNDERLINE = -301, COLOR = -303, UNDERLINE_COLOR = -299, BASELINE = -297, KERNING = -288, LATIN_FONT = 106,
        EAST_ASIAN_FONT = 107, COMPLEX_FONT = 108, SYMBOL_FONT = 109, LANGUAGE = -371, EAST_ASIAN_LANGUAGE = -268,
        COMPLEX_LANGUAGE = -507, REVISION_RUN = 16362, VANISH = -410, IMPRINT = -411, EMBOSS = -412, RTL = -413,
        COMPLEX_BOLD = -414, COMPLEX_ITALIC = -415, WEB_HIDDEN = -416, COMPLEX_SCRIPT = -417, FONT_HINT = -418,
        CHAR_SET = -419, HIGHLIGHT = -420, EMPHASIS = -421, POSITION_TYPE = -422, POSITION = -423, CHAR_STYLE = -424,
        COMPLEX_SIZE = -425, SPACING_TYPE = -426, FIT_WIDTH = -427, FIT_ID = -428, LAYOUT_TYPE = -429,
        LAYOUT_LEVEL = -430, LAYOUT_ID = -431, REVISION_MARKS = -432, BORDER = -433, SHADOW_BORDER = -434,
        BORDER_STATE = -435;

    public RecordState() {
        super(24);
    }

    private void putBoolean(int key, boolean value) {
        // Stores true as 1 and false as 0; getBoolean reads any non-zero value back as true.
        put(key, value ? 1 : 0);
    }

    private boolean getBoolean(int key) {
        // A missing key reads as 0, so an attribute that was never set is false.
        return get(key, 0) != 0;
    }

    private void putColor(int key, Color color) {
        // A null colour removes the key rather than storing a value, so the attribute reads as
        // unset again.
        if (color == null) {
            removeAttribute(key);
        } else {
            // getRGB carries alpha in the top byte, and the mask keeps only red, green and blue:
            // opaque red 0xFFFF0000 is stored as 0xFF0000.
            put(key, color.getRGB() & 0xffffff);
        }
    }

    public short[] getAttributes() {
        return toArray();
    }

    /**
     * restore passes an array of this form back to load.
     */
    public short[] snapshot() {
        return toArray();
    }

    public void restore(short[] values) {
        load(values);
    }

    public void reset() {
        clear();
    }

    public void putAttribute(int key, short[] value) {
        putArray(key, value);
    }

    /** Ids of the revisions this run belongs to. */
    public void setRevisionMarks(int[] marks) {
        // Each id takes two shorts, high half first: 0x00012345 becomes 0x0001, 0x2345, so three
        // ids give six shorts. An empty array stores an empty array, and a null one throws at
        // marks.length.
        short[] values = new short[2 * marks.length];
        for (int i = 0; i < marks.length; i++) {
            values[2 * i] = (short) (marks[i] >> 16);
            // The cast keeps the low 16 bits. A half of 0x8000 or more turns negative, so a reader
            // must mask it with 0xffff when joining the halves.
            values[2 * i + 1] = (short) marks[i];
        }
        putArray(REVISION_MARKS, values);
    }

    public boolean isBold() {
        return getBoolean(BOLD);
    }

    public void setBold(boolean value) {
        putBoolean(BOLD, value);
    }

    public void setItalic(boolean value) {
        putBoolean(ITALIC, value);
    }

    /** Strike-through: 0 none, 1 single, 2 double. */
    public int getHorizontalAlign() {
        return get(STRIKE, 0);
    }

    public void setHorizontalAlign(int value) {
        put(STRIKE, value);
    }

    public void setTopBorder(boolean value) {
        putBoolean(OUTLINE, value);
    }

    public void setBottomBorder(boolean value) {
        putBoolean(SHADOW, value);
    }

    /** Capitals: 0 none, 1 small capitals, 2 all capitals. */
    public int getVerticalAlign() {
        return get(CAPS, 0);
    }

    public void setVerticalAlign(int value) {
        put(CAPS, value);
    }

    public void setDiagonal(boolean value) {
        putBoolean(VANISH, value);
    }

    public void setShrink(boolean value) {
        putBoolean(IMPRINT, value);
    }

    public void setWrap(boolean value) {
        putBoolean(EMBOSS, value);
    }

    public void setDirection(int value) {
        put(RTL, value);
    }

    public void setComplexBold(boolean value) {
        putBoolean(COMPLEX_BOLD, value);
    }

    public void setComplexItalic(boolean value) {
        putBoolean(COMPLEX_ITALIC, value);
    }

    public void setHidden(boolean value) {
        putBoolean(WEB_HIDDEN, value);
    }

    public void setScriptType(int value) {
        put(COMPLEX_SCRIPT, value);
    }

    /** The font hint: 1 when the run's text is taken as East Asian text. */
    public void setLocked(boolean value) {
        putBoolean(FONT_HINT, value);
    }

    /**
     * Reads back the FONT_HINT value that setLocked stores, so it is 1 or 0, and 0 when unset.
     */
    public int getCellKind() {
        return get(FONT_HINT, 0);
    }

    public void setFontFamily(int value) {
        put(CHAR_SET, value);
    }

    public void setHighlightColor(Color color) {
        putColor(HIGHLIGHT, color);
    }

    /** Underline type, already mapped to the editor's numbering. */
    public void setRotation(int value) {
        put(UNDERLINE, value);
    }

    public void setFontColor(Color color) {
        putColor(COLOR, color);
    }

    public void setFillColor(Color color) {
        putColor(UNDERLINE_COLOR, color);
    }

    public void setTextAlign(int value) {
        put(EMPHASIS, value);
    }

    /** Superscript (1) or subscript (2). */
    public void setPattern(int value) {
        put(BASELINE, value);
    }

    /** Raised (1) or lowered (2) text. */
    public void setLineStyle(int value) {
        put(POSITION_TYPE, value);
    }

    /** How far the text is raised (points; negative lowers it). */
    public void setLineWidth(float value) {
        putFloat(POSITION, value);
    }

    /** Kerning from this font size on (points). */
    public void setIncreaseInternal(float value) {
        putFloat(KERNING, value);
    }

    public void setScale(float value) {
        // Kept in hundredths and rounded: 1.5 is stored as 150 and 0.333 as 33.
        put(SCALE, Math.round(value * 100));
    }

    public void setFontHint(short value) {
        // setFontHint, setUnderline and setUnderlineStyle store language ids under
        // COMPLEX_LANGUAGE, LANGUAGE and EAST_ASIAN_LANGUAGE. getBidiLanguageId, getLanguageId and
        // getFarEastLanguageId read them back, each giving 0 when unset.
        put(COMPLEX_LANGUAGE, value);
    }

    public void setUnderline(short value) {
        put(LANGUAGE, value);
    }

    public void setUnderlineStyle(short value) {
        put(EAST_ASIAN_LANGUAGE, value);
    }

    public int getBidiLanguageId() {
        return get(COMPLEX_LANGUAGE, 0);
    }

    public int getLanguageId() {
        return get(LANGUAGE, 0);
    }

    public int getFarEastLanguageId() {
        return get(EAST_ASIAN_LANGUAGE, 0);
    }

    /** Index of the character style. */
    public void setFormatId(int value) {
        put(CHAR_STYLE, value);
    }

    /** Font size (points). */
    public void setIndentLeft(float value) {
        // Written under SIZE, which getFontSize reads back, giving 0 when no size was set.
        putFloat(SIZE, value);
    }

    public float getFontSize() {
        return getFloat(SIZE, 0);
    }

    public void setIndentRight(float value) {
        putFloat(COMPLEX_SIZE, value);
    }

    /**
     * setCellRef, setColumnRef, setColumnWidth and setLink store font ids under LATIN_FONT,
     * EAST_ASIAN_FONT, COMPLEX_FONT and SYMBOL_FONT.
     */
    public void setCellRef(int fontId) {
        put(LATIN_FONT, fontId);
    }

    public int getFontId() {
        // Gives -1 rather than 0 when no font is set, so callers must test for -1.
        return get(LATIN_FONT, -1);
    }

    public void setColumnRef(int fontId) {
        put(EAST_ASIAN_FONT, fontId);
    }

    public int getFarEastFontId() {
        return get(EAST_ASIAN_FONT, -1);
    }

    public void setColumnWidth(int fontId) {
        put(COMPLEX_FONT, fontId);
    }

    public void setLink(int fontId) {
        put(SYMBOL_FONT, fontId);
    }

    /** Expanded (1) or condensed (2) spacing. */
    public void setSpacingMode(int value) {
        put(SPACING_TYPE, value);
    }

    public void setSpacing(float value) {
        putFloat(SPACING, value);
    }

    /** Width (twips) the text is fitted into. */
    public void setMergeStart(int value) {
        put(FIT_WIDTH, value);
    }

    public void setMergeEnd(int value) {
        put(FIT_ID, value);
    }

    public void setMarkType(int value) {
        put(LAYOUT_TYPE, value);
    }

    public void setMarkLevel(int value) {
        put(LAYOUT_LEVEL, value);
    }

    public void setMarkValue(int value) {
        put(LAYOUT_ID, value);
    }

    public short[] getBorder() {
        // Returns getArray's result directly, without the empty-array fallback that getBorderState
        // applies.
        return getArray(BORDER);
    }

    public void setBorder(short[] border) {
        putArray(BORDER, border);
    }

    public void setShadowBorder(short[] border) {
        putArray(SHADOW_BORDER, border);
    }

    /** Shadow and spacing of the border; never null. */
    public short[] getBorderState() {
        short[] state = getArray(BORDER_STATE);
        // The fresh empty array is not stored back, so each call without a state gives a new one.
        return state == null ? new short[0] : state;
    }

    public void setBorderState(short[] state) {
        putArray(BORDER_STATE, state);
    }
}
