/*
 * Resolves text attribute values from DocAttrs arrays through one level of style lookup, then
 * converts them: hundredths become float points, font indexes become names from the DocSettings
 * font table, and packed RGB becomes a Color. Single-source getters go through get, which looks in
 * the attributes and then the style record; the Or variants go through getOr, which prefers the
 * run's own value and otherwise resolves from a second attribute set. A few getters read the raw
 * array only and skip the style.
 */
package app.shape.style;

import app.attr.DocAttrs;

import java.awt.Color;

/**
 * Reads text attribute values: first the attribute itself, then the style it uses (key STYLE, record table 50), else the default.
 * Lengths and font sizes are stored in 1/100 point, fonts as font table indexes.
 */
public class PropAccess {
    /**
     * Keys are compared with the short items of an attribute array, so every key here lies within
     * the short range.
     */
    public static final int STYLE = -307, LEVEL = -328, LEFT = -327, FIRST = -325, INDENT_TYPE = -326, ALIGN = -329,
        DIRECTION = -8, PARA_FLAGS = -318, FONT_ALIGN = -317, LINE_TYPE = -322, LINE_SPACING = -321, BEFORE = -324,
        AFTER = -323, BULLET_NONE = -312, BULLET = -10, LIST_TYPE = -54, TABS = 145, TAB_SIZE = -319, SIZE = -304,
        BOLD = -306, ITALIC = -305, COLOR_INDEX = -7, COLOR = -303, UNDERLINE = -301, STRIKE = -298, KERN = -288,
        CAPS = -295, SPACING = -293, BASELINE = -297, U_COLOR_INDEX = -266, U_COLOR = -299, LATIN = 106, EAST_ASIAN = 107,
        COMPLEX = 108, SYMBOL = 109, EA_TEXT = -58, LANGUAGE = -268, FIELD = -280, COLLAPSED = -330, SHADOW = -296, OUTLINE = -300;

    /** Bits in PARA_FLAGS: space before and after in percent, East Asian line break, Latin line break, hanging punctuation. */
    public static final int BEFORE_PERCENT = 1, AFTER_PERCENT = 2, EA_BREAK = 64, LATIN_BREAK = 128, HANGING = 256;

    /**
     * Source of the style record table used by get and of the font table used by font.
     */
    private final DocSettings settings;

    public PropAccess(DocSettings settings) {
        this.settings = settings;
    }

    /**
     * Own value wins when present; with no STYLE key the own array is also used, giving dflt when
     * the key is missing. Otherwise the style index selects record 50 of the record table and the
     * key is read from it; a style record that is not a short array gives dflt. Only one level is
     * followed. Example: attributes holding only STYLE=3, with record 3 holding SIZE=2400, make
     * getFontSize return 24.0.
     */
    private int get(DocAttrs a, int key, int dflt) {
        short[] ss = a.getAttrs();
        if (StyleUtil.hasAttr(ss, key) || !StyleUtil.hasAttr(ss, STYLE)) {
            return StyleUtil.getAttr(ss, key, dflt);
        }
        Object style = settings.getRecordStore().getRecord(50, StyleUtil.getAttr(ss, STYLE, 0));
        return style instanceof short[] ? StyleUtil.getAttr((short[]) style, key, dflt) : dflt;
    }

    private int getOr(DocAttrs a, DocAttrs b, int key, int dflt) {
        // a's own value (not its style) decides: if a sets the key it is resolved through a,
        // otherwise through b, so b's value or b's style beats a's style. A null b falls back to a
        // fully.
        return StyleUtil.hasAttr(a.getAttrs(), key) || b == null ? get(a, key, dflt) : get(b, key, dflt);
    }

    private String font(int index) {
        // A missing font attribute arrives as -1 and becomes null without touching the font table.
        return index < 0 ? null : settings.getFontName(index);
    }

    private static Color color(int rgb) {
        // -1 is the absent marker; any other value makes an opaque Color from its low 24 bits.
        return rgb == -1 ? null : new Color(rgb);
    }

    public int getIntAttr(short[] ss, int key) {
        // Integer.MAX_VALUE marks a missing key; the raw array is read with no style lookup.
        return StyleUtil.getAttr(ss, key, Integer.MAX_VALUE);
    }

    public int getIntAttrOr(short[] ss, short[] base, int key) {
        // Falls from ss to base to 0, both raw arrays with no style lookup.
        return StyleUtil.getAttr(ss, key, StyleUtil.getAttr(base, key, 0));
    }

    public int getStyleIndex(DocAttrs a) {
        return StyleUtil.getAttr(a.getAttrs(), STYLE, 0);
    }

    public int getStyleIndexOf(short[] ss) {
        return StyleUtil.getAttr(ss, STYLE, 0);
    }

    public int getLevel(DocAttrs a) {
        return get(a, LEVEL, 1);
    }

    public float getLeftIndent(DocAttrs a) {
        // Stored in hundredths of a point: 1800 reads as 18.0.
        return get(a, LEFT, 0) / 100f;
    }

    public float getFirstIndent(DocAttrs a) {
        return get(a, FIRST, 0) / 100f;
    }

    /** 2 is a hanging indent. */
    public int getIndentType(DocAttrs a) {
        return get(a, INDENT_TYPE, 0);
    }

    public int getAlignment(DocAttrs a) {
        return get(a, ALIGN, 0);
    }

    public float getDefaultTabSize(DocAttrs a) {
        // A missing tab size reads as 7200, i.e. 72.0 points.
        return get(a, TAB_SIZE, 7200) / 100f;
    }

    public int getDirection(DocAttrs a) {
        return get(a, DIRECTION, 0);
    }

    public boolean isEastAsianLineBreak(DocAttrs a) {
        // Tests one bit of the resolved flags: a value of 320 (256 + 64) gives true here and for
        // hanging punctuation, false for Latin line break.
        return (get(a, PARA_FLAGS, 0) & EA_BREAK) != 0;
    }

    public boolean isLatinLineBreak(DocAttrs a) {
        return (get(a, PARA_FLAGS, 0) & LATIN_BREAK) != 0;
    }

    public boolean isHangingPunctuation(DocAttrs a) {
        return (get(a, PARA_FLAGS, 0) & HANGING) != 0;
    }

    public boolean isSpaceBeforePercent(DocAttrs a) {
        return (get(a, PARA_FLAGS, 0) & BEFORE_PERCENT) != 0;
    }

    public boolean isSpaceAfterPercent(DocAttrs a) {
        return (get(a, PARA_FLAGS, 0) & AFTER_PERCENT) != 0;
    }

    public int getFontAlignment(DocAttrs a) {
        return get(a, FONT_ALIGN, 0);
    }

    /** 0 single, 1 1.5 lines, 2 double, 3 at least, 4 exactly (points), 5 multiple. */
    public int getLineSpacingType(DocAttrs a) {
        return get(a, LINE_TYPE, 0);
    }

    public float getLineSpacing(DocAttrs a) {
        return get(a, LINE_SPACING, 0) / 100f;
    }

    public float getSpaceBefore(DocAttrs a) {
        return get(a, BEFORE, 0) / 100f;
    }

    public float getSpaceAfter(DocAttrs a) {
        return get(a, AFTER, 0) / 100f;
    }

    public boolean isBulletNone(short[] ss) {
        // Reads the raw array only, so a BULLET_NONE set in the style record is not seen.
        return StyleUtil.getAttr(ss, BULLET_NONE, 0) != 0;
    }

    public int getBulletIndex(DocAttrs a) {
        // -1 when neither the run nor its style sets a bullet.
        return get(a, BULLET, -1);
    }

    public byte getBulletListType(short[] ss) {
        // Cast to byte, so stored values outside -128..127 wrap.
        return (byte) StyleUtil.getAttr(ss, LIST_TYPE, 0);
    }

    public short[] getTabStops(DocAttrs a) {
        // TABS serves both as the attribute key and as the record table number; a missing key
        // passes -1 as the record index, and anything that is not a short array comes back as
        // null.
        Object tabs = settings.getRecordStore().getRecord(TABS, get(a, TABS, -1));
        return tabs instanceof short[] ? (short[]) tabs : null;
    }

    public float getFontSize(DocAttrs a) {
        // Without a size anywhere the result is 18.0 points (1800 hundredths).
        return get(a, SIZE, 1800) / 100f;
    }

    public float getFontSizeOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, SIZE, 1800) / 100f;
    }

    public boolean isBold(DocAttrs a) {
        return get(a, BOLD, 0) != 0;
    }

    public boolean isBoldOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, BOLD, 0) != 0;
    }

    public boolean isItalic(DocAttrs a) {
        return get(a, ITALIC, 0) != 0;
    }

    public boolean isItalicOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, ITALIC, 0) != 0;
    }

    /** Color index in the color scheme, or -1 if none. */
    public int getColorIndex(DocAttrs a) {
        return get(a, COLOR_INDEX, -1);
    }

    public int getColorIndexOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, COLOR_INDEX, -1);
    }

    public Color getColor(DocAttrs a) {
        return color(get(a, COLOR, -1));
    }

    public Color getColorOr(DocAttrs a, DocAttrs b) {
        return color(getOr(a, b, COLOR, -1));
    }

    public int getUnderline(DocAttrs a) {
        return get(a, UNDERLINE, 0);
    }

    public int getUnderlineOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, UNDERLINE, 0);
    }

    public int getUnderlineColorIndex(DocAttrs a) {
        return get(a, U_COLOR_INDEX, -1);
    }

    public int getUnderlineColorIndexOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, U_COLOR_INDEX, -1);
    }

    public Color getUnderlineColor(DocAttrs a) {
        return color(get(a, U_COLOR, -1));
    }

    public Color getUnderlineColorOr(DocAttrs a, DocAttrs b) {
        return color(getOr(a, b, U_COLOR, -1));
    }

    public int getStrike(DocAttrs a) {
        return get(a, STRIKE, 0);
    }

    public int getStrikeOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, STRIKE, 0);
    }

    public float getKerning(DocAttrs a) {
        return get(a, KERN, 0) / 100f;
    }

    public float getKerningOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, KERN, 0) / 100f;
    }

    public int getCaps(DocAttrs a) {
        return get(a, CAPS, 0);
    }

    public int getCapsOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, CAPS, 0);
    }

    /** 0 normal, 1 superscript, 2 subscript. */
    public int getBaseline(DocAttrs a) {
        return get(a, BASELINE, 0);
    }

    public int getBaselineOr(DocAttrs a, DocAttrs b) {
        return getOr(a, b, BASELINE, 0);
    }

    public String getLatinFont(DocAttrs a) {
        // LATIN holds a font table index, turned into a name by font; absent gives null.
        return font(get(a, LATIN, -1));
    }

    public String getLatinFontName(DocAttrs a) {
        return getLatinFont(a);
    }

    public String getLatinFontOr(DocAttrs a, DocAttrs b) {
        return font(getOr(a, b, LATIN, -1));
    }

    public String getEastAsianFont(DocAttrs a) {
        return font(get(a, EAST_ASIAN, -1));
    }

    public String getEastAsianFontOr(DocAttrs a, DocAttrs b) {
        return font(getOr(a, b, EAST_ASIAN, -1));
    }

    public String getComplexFont(DocAttrs a) {
        return font(get(a, COMPLEX, -1));
    }

    public String getComplexFontOr(DocAttrs a, DocAttrs b) {
        return font(getOr(a, b, COMPLEX, -1));
    }

    public String getSymbolFont(DocAttrs a) {
        return font(get(a, SYMBOL, -1));
    }

    public String getSymbolCharFont(DocAttrs a) {
        return getSymbolFont(a);
    }

    public boolean isEastAsianText(DocAttrs a) {
        return get(a, EA_TEXT, 0) != 0;
    }

    public int getLanguageId(DocAttrs a) {
        return get(a, LANGUAGE, 0);
    }

    /** Field kind: 1 footer, 3 slide number, 4 date; 0 if not a field. */
    public int getFieldType(DocAttrs a) {
        // Read from the run's own array only; a field kind set in the style is ignored.
        return StyleUtil.getAttr(a.getAttrs(), FIELD, 0);
    }

    public boolean isFieldRun(DocAttrs a) {
        // True whenever the key is present, even with value 0.
        return StyleUtil.hasAttr(a.getAttrs(), FIELD);
    }

    /** A paragraph collapsed in the outline. */
    public boolean isCollapsed(DocAttrs a) {
        return get(a, COLLAPSED, 0) != 0;
    }

    public String getKinsokuStart(DocSettings s) {
        // Reads the settings passed in, not the DocSettings this object was built with.
        return s.kinsokuStart;
    }

    public String getKinsokuEnd(DocSettings s) {
        return s.kinsokuEnd;
    }

    /** Outline text. */
    public boolean isOutlined(DocAttrs a) {
        return get(a, OUTLINE, 0) != 0;
    }

    public boolean isShadowed(DocAttrs a) {
        return get(a, SHADOW, 0) != 0;
    }
}
