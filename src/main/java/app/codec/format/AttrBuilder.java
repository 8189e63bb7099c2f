/*
 * Builds the attribute arrays of border lines, shading, page borders and sections on top of
 * AttrSet's flat store. begin loads an existing array, the setters put single values, and build
 * returns the result; reset then empties the builder for its next use. Floats go in as hundredths,
 * colours as 24-bit RGB with null removing the key, and nested arrays go through the shared
 * library by id. The key each setter writes is given with its group below, because many groups
 * store under keys of another group.
 */
package app.codec.format;

import app.codec.common.AttrSet;
import app.text.list.NumberingFormat;

import java.awt.Color;

/**
 * Builds the attribute arrays of borders, shading and sections. A border line is width (1/100 pt),
 * line style and colour; its extras are the shadow flag and the spacing of each side. A section
 * keeps its page size, margins, grid, columns and page borders in separate arrays, each built
 * with the setters of its group and stored in the section array.
 */
public class AttrBuilder extends AttrSet {
    /**
     * All keys are negative and differ from AttrSet's own keys, so both sets of attributes can
     * live in one builder.
     */
    public static final int WIDTH = -501, STYLE = -502, COLOR = -503, SHADOW = -504, TOP_SPACE = -505,
        LEFT_SPACE = -506, BOTTOM_SPACE = -507, RIGHT_SPACE = -508, FORE = -509, BACK = -510, PATTERN = -511,
        MERGE = -512, SCOPE = -513, INNER_H = -514, INNER_V = -515;
    /** Page size: width and height in 1/100 pt, and both packed in points by PrintUnits. */
    public static final int PAGE_WIDTH = -516, PAGE_HEIGHT = -517, PAGE_SIZE = -518;
    /** Margins (1/100 pt) and the orientation (0 portrait, 1 landscape). */
    public static final int ORIENTATION = -519, TOP = -520, BOTTOM = -521, HEADER = -522, FOOTER = -523,
        LEFT = -524, RIGHT = -525, GUTTER = -526;
    /** Document grid: type, character pitch and line pitch (1/100 pt). */
    public static final int GRID_TYPE = -527, CHAR_PITCH = -528, LINE_PITCH = -529;
    /** Section values and the arrays of its groups. */
    public static final int GRID_ALIGNED = -530, BREAK = -531, TITLE_PAGE = -532, ENDNOTES = -533,
        LINE_NUMBERING = -534, VERTICAL_ALIGN = -535, TEXT_FLOW = -536, VERTICAL_ANCHOR = -537, FONT_ALIGN = -538,
        DIRECTION = -539, FIRST_TRAY = -540, OTHER_TRAY = -541, LINE_NUMBER_STEP = -542, LINE_NUMBER_ON = -543,
        LINE_NUMBER_START = -544, TEXT_DIRECTION = -545, GRID_ROWS = -546, GRID_ROW_SPACING = -547, GRID_COLUMNS = -548,
        GRID_COLUMN_SPACING = -549, TOP_BORDER = -550, LEFT_BORDER = -551, BOTTOM_BORDER = -552,
        RIGHT_BORDER = -553, LINE_NUMBER_DISTANCE = -554, PAGE_NUMBERS = -555, GRID = -556, MARGINS = -557, SIZE = -558,
        BORDERS = -559, COLUMN_COUNT = -560, COLUMN_WIDTHS = -561, COLUMN_GAPS = -562, EVENLY_SPACED = -563,
        LINE_BETWEEN = -564;

    public AttrBuilder(int capacity) {
        super(capacity);
    }

    private void putBoolean(int key, boolean on) {
        // Booleans are stored as 1 and 0.
        put(key, on ? 1 : 0);
    }

    private void putColor(int key, Color color) {
        if (color == null) {
            removeAttribute(key);
        } else {
            // The alpha byte is dropped, so opaque red is stored as 0xff0000.
            put(key, color.getRGB() & 0xffffff);
        }
    }

    /** Starts a section from the attributes it already has. */
    public void begin(short[] base) {
        // Loading the base replaces whatever the builder held.
        load(base);
    }

    public short[] build() {
        // build returns a copy, so the result does not change when reset or the setters run
        // afterwards.
        return toArray();
    }

    public void reset() {
        clear();
    }

    // border lines

    public void setLineWidth(float points) {
        // Widths go in as hundredths of a point: 0.75 pt is stored as 75.
        putFloat(WIDTH, points);
    }

    /**
     * setWidth, setStyle and setColor are aliases of the three line setters. The Spacing setters
     * below are likewise aliases of the Space setters.
     */
    public void setWidth(float points) {
        setLineWidth(points);
    }

    public void setLineStyle(int style) {
        put(STYLE, style);
    }

    public void setStyle(int style) {
        setLineStyle(style);
    }

    public void setLineColor(Color color) {
        putColor(COLOR, color);
    }

    public void setColor(Color color) {
        setLineColor(color);
    }

    // border extras

    public void setShadow(boolean on) {
        putBoolean(SHADOW, on);
    }

    /**
     * Spacing is stored in whole points as given, not in hundredths.
     */
    public void setTopSpace(int points) {
        put(TOP_SPACE, points);
    }

    public void setTopSpacing(int points) {
        setTopSpace(points);
    }

    public void setLeftSpace(int points) {
        put(LEFT_SPACE, points);
    }

    public void setLeftSpacing(int points) {
        setLeftSpace(points);
    }

    public void setBottomSpace(int points) {
        put(BOTTOM_SPACE, points);
    }

    public void setBottomSpacing(int points) {
        setBottomSpace(points);
    }

    public void setRightSpace(int points) {
        put(RIGHT_SPACE, points);
    }

    public void setRightSpacing(int points) {
        setRightSpace(points);
    }

    // shading

    public void setForeColor(Color color) {
        putColor(FORE, color);
    }

    public void setBackColor(Color color) {
        putColor(BACK, color);
    }

    public void setPattern(int pattern) {
        put(PATTERN, pattern);
    }

    // page borders

    public void setMergeBorders(boolean on) {
        putBoolean(MERGE, on);
    }

    /** 0 measured from the text, 1 from the page edge. */
    public void setBorderScope(int scope) {
        put(SCOPE, scope);
    }

    public void setInnerHorizontal(boolean on) {
        putBoolean(INNER_H, on);
    }

    public void setInnerVertical(boolean on) {
        putBoolean(INNER_V, on);
    }

    // page size

    public void setLeftTab(float width) {
        // setLeftTab stores PAGE_WIDTH and setRightMargin stores PAGE_HEIGHT, both in hundredths.
        // setMargins stores the packed PAGE_SIZE unchanged.
        putFloat(PAGE_WIDTH, width);
    }

    public void setRightMargin(float height) {
        putFloat(PAGE_HEIGHT, height);
    }

    public void setMargins(int size) {
        put(PAGE_SIZE, size);
    }

    // margins

    public void setIndentMode(int orientation) {
        // The margin keys are written as follows: setIndentMode ORIENTATION, setSpaceBefore TOP,
        // setSpaceAfter BOTTOM, setSpaceBeforeLines HEADER, setSpaceAfterLines FOOTER,
        // setFirstLineIndent LEFT, setLeftIndent RIGHT and setRightIndent GUTTER. All but the
        // first are in hundredths.
        put(ORIENTATION, orientation);
    }

    public void setSpaceBefore(float top) {
        putFloat(TOP, top);
    }

    public void setSpaceAfter(float bottom) {
        putFloat(BOTTOM, bottom);
    }

    public void setSpaceBeforeLines(float header) {
        putFloat(HEADER, header);
    }

    public void setSpaceAfterLines(float footer) {
        putFloat(FOOTER, footer);
    }

    public void setFirstLineIndent(float left) {
        putFloat(LEFT, left);
    }

    public void setLeftIndent(float right) {
        putFloat(RIGHT, right);
    }

    public void setRightIndent(float gutter) {
        putFloat(GUTTER, gutter);
    }

    // document grid

    public void setSpacingRule(short type) {
        // setSpacingRule writes GRID_TYPE, setSpacingValue CHAR_PITCH and setLineHeight
        // LINE_PITCH. The two pitches are stored in hundredths.
        put(GRID_TYPE, type);
    }

    public void setSpacingValue(float pitch) {
        putFloat(CHAR_PITCH, pitch);
    }

    public void setLineHeight(float pitch) {
        putFloat(LINE_PITCH, pitch);
    }

    // section

    public void setGridAligned(boolean on) {
        putBoolean(GRID_ALIGNED, on);
    }

    /**
     * The section keys are written as follows: setVerticalAlignment BREAK, setNumbered TITLE_PAGE,
     * setWidowControl ENDNOTES, setOutlineLevel LINE_NUMBERING and setHorizontalAlignment
     * VERTICAL_ALIGN.
     */
    public void setVerticalAlignment(int breakType) {
        put(BREAK, breakType);
    }

    public void setNumbered(boolean titlePage) {
        putBoolean(TITLE_PAGE, titlePage);
    }

    public void setWidowControl(boolean on) {
        putBoolean(ENDNOTES, on);
    }

    public void setOutlineLevel(byte mode) {
        put(LINE_NUMBERING, mode);
    }

    public void setHorizontalAlignment(byte align) {
        put(VERTICAL_ALIGN, align);
    }

    public void setTextFlow(int flow) {
        put(TEXT_FLOW, flow);
    }

    public void setVerticalAnchor(byte anchor) {
        put(VERTICAL_ANCHOR, anchor);
    }

    public void setFontAlignment(byte align) {
        put(FONT_ALIGN, align);
    }

    public void setDirection(int direction) {
        put(DIRECTION, direction);
    }

    /**
     * setFrameWidth writes FIRST_TRAY and setFrameHeight OTHER_TRAY. setScale and setScaleEnabled
     * write LINE_NUMBER_STEP and LINE_NUMBER_ON, setHeadingLevel writes LINE_NUMBER_START and
     * setAutoSpacing writes TEXT_DIRECTION.
     */
    public void setFrameWidth(short tray) {
        put(FIRST_TRAY, tray);
    }

    public void setFrameHeight(short tray) {
        put(OTHER_TRAY, tray);
    }

    public void setScale(short step) {
        put(LINE_NUMBER_STEP, step);
    }

    public void setScaleEnabled(boolean on) {
        putBoolean(LINE_NUMBER_ON, on);
    }

    public void setHeadingLevel(int start) {
        put(LINE_NUMBER_START, start);
    }

    public void setAutoSpacing(short direction) {
        put(TEXT_DIRECTION, direction);
    }

    public void setGridRows(short rows) {
        put(GRID_ROWS, rows);
    }

    public void setGridRowSpacing(short spacing) {
        put(GRID_ROW_SPACING, spacing);
    }

    public void setGridColumns(short columns) {
        put(GRID_COLUMNS, columns);
    }

    public void setGridColumnSpacing(short spacing) {
        put(GRID_COLUMN_SPACING, spacing);
    }

    public void setTopBorder(short[] border) {
        // Each side's border is stored as a library id, and null removes that side.
        putArray(TOP_BORDER, border);
    }

    public void setLeftBorder(short[] border) {
        putArray(LEFT_BORDER, border);
    }

    public void setBottomBorder(short[] border) {
        putArray(BOTTOM_BORDER, border);
    }

    public void setRightBorder(short[] border) {
        putArray(RIGHT_BORDER, border);
    }

    public void setHangingIndent(float distance) {
        // Writes LINE_NUMBER_DISTANCE, in hundredths.
        putFloat(LINE_NUMBER_DISTANCE, distance);
    }

    public void setListFormat(NumberingFormat format) {
        // The format's array is stored by id under PAGE_NUMBERS. format must not be null, since
        // toArray is called on it.
        putArray(PAGE_NUMBERS, format.toArray());
    }

    public void setParaAttrs(short[] grid) {
        // setParaAttrs, setIndentAttrs, setTabAttrs and setBorderAttrs store a finished array from
        // another builder under GRID, MARGINS, SIZE and BORDERS respectively.
        putArray(GRID, grid);
    }

    public void setIndentAttrs(short[] margins) {
        putArray(MARGINS, margins);
    }

    public void setTabAttrs(short[] size) {
        putArray(SIZE, size);
    }

    public void setBorderAttrs(short[] borders) {
        putArray(BORDERS, borders);
    }

    // columns

    public void setColumns(int count, float[] widths, float[] gaps, boolean evenly, boolean lineBetween) {
        // widths and gaps must each hold at least count values. A count of 0 stores empty arrays.
        put(COLUMN_COUNT, count);
        short[] w = new short[count], g = new short[count];
        for (int i = 0; i < count; i++) {
            // Points become twips: 36 pt is stored as 720.
            w[i] = (short) Math.round(widths[i] * 20);
            g[i] = (short) Math.round(gaps[i] * 20);
        }
        putArray(COLUMN_WIDTHS, w);
        putArray(COLUMN_GAPS, g);
        putBoolean(EVENLY_SPACED, evenly);
        putBoolean(LINE_BETWEEN, lineBetween);
    }
}
