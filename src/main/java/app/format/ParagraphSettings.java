/*
 * Serves a text document's styles and attributes to the word-processing engine. It creates
 * built-in styles by number on demand in the StyledDocument and keeps four index/contents settings
 * in an array. It reads and writes attributes that are stored in hundredths in the shared
 * attribute library, and it lists fonts: those used in the document first, then the installed
 * ones. The private helpers get, getArray and setArray supply the default value or an empty array
 * whenever an attribute is missing, so callers never need a null check.
 */
package app.format;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Style settings of a text document: built-in styles (by number) and the formats and contents levels of the index, contents and table of figures.
 */
public class ParagraphSettings implements engine.wp.model.ParagraphSettings {
    /** Names of built-in styles, by style number; numbers without a name are not built-in styles. */
    private static final String[] NAMES = new String[76];

    static {
        // Layout: 0 is body text, 1–9 headings, 10–18 index levels, 19–27 contents levels, and 34,
        // 35 and 75 captions and figures. Numbers 28–33 and 36–74 stay unnamed.
        NAMES[0] = "正文";
        // One pass fills three blocks: i = 1 writes numbers 1, 10 and 19, and i = 9 writes numbers
        // 9, 18 and 27.
        for (int i = 1; i <= 9; i++) {
            NAMES[i] = "标题 " + i;
            NAMES[9 + i] = "索引 " + i;
            NAMES[18 + i] = "目录 " + i;
        }
        NAMES[34] = "题注";
        NAMES[35] = "图表标题";
        NAMES[75] = "图表目录";
    }

    private final StyledDocument content;

    /** Formats (index in the format list) of the index, contents and table of figures, contents levels. */
    private final int[] formats = new int[4];

    public ParagraphSettings(StyledDocument content) {
        this.content = content;
    }

    /**
     * Built-in style with number id, added when the document lacks it; null when id is not a built-in style.
     */
    public Style getStyle(int id) {
        // Negative numbers, numbers past 75 and unnamed gaps all return null, before the document
        // is touched.
        if (id < 0 || id >= NAMES.length || NAMES[id] == null) {
            return null;
        }
        Style style = content.getStyle(NAMES[id]);
        // A missing style is added under the default style, so later calls find it and return the
        // same style.
        return style != null ? style : content.addStyle(NAMES[id], content.getStyle(StyleContext.DEFAULT_STYLE));
    }

    /**
     * All built-in styles, by number (null for numbers that are not built-in styles).
     */
    public Style[] getStyles() {
        // As a side effect, calling this adds every missing built-in style to the document.
        Style[] styles = new Style[NAMES.length];
        for (int i = 0; i < styles.length; i++) {
            styles[i] = getStyle(i);
        }
        return styles;
    }

    public String getStyleName(Style style) {
        return style.getName();
    }

    /**
     * The four slots are: 0 index format, 1 contents format, 2 table of figures format, 3 contents
     * levels.
     */
    public void setIndexStyle(int format) {
        formats[0] = format;
    }

    public void setTocStyle(int format) {
        formats[1] = format;
    }

    public void setFigureTocStyle(int format) {
        formats[2] = format;
    }

    public void setTocLevel(int level) {
        formats[3] = level;
    }

    /** Formats of the index, contents and table of figures and the contents levels, four numbers in turn (a copy). */
    public int[] getFormats() {
        // The array is cloned so that callers cannot change the stored settings through it.
        return formats.clone();
    }

    public void setFormats(int[] values) {
        // Exactly four values are copied: a shorter array throws ArrayIndexOutOfBoundsException,
        // and extra values are ignored.
        System.arraycopy(values, 0, formats, 0, formats.length);
    }

    // Used when reading binary documents: read and write attribute arrays (keys in ParagraphAttrs, RecordState, AttrBuilder).

    private static int get(app.attr.DocAttrs a, int key, int dflt) {
        // A null attribute holder reads as having no attributes, so the default is returned.
        return app.shape.style.StyleUtil.getAttr(a == null ? null : a.getAttrs(), key, dflt);
    }

    private static short[] getArray(short[] ss, int key) {
        // A missing key gives row -1 and an empty array; otherwise the row selects a registered
        // array in the shared library.
        int row = app.shape.style.StyleUtil.getAttr(ss, key, -1);
        return row < 0 ? new short[0] : emo.doors.ResourceLib.SHARED.getAttrs(row, app.codec.common.AttrSet.ARRAYS);
    }

    private static void setArray(app.text.model.StyleAttrs a, int key, short[] value) {
        // A null value removes the key. Any other value is registered in the shared library, and
        // its row number is stored under key.
        if (value == null) {
            a.removeAttr(key);
        } else {
            a.setAttr(key, emo.doors.ResourceLib.SHARED.register(value, app.codec.common.AttrSet.ARRAYS));
        }
    }

    /** Makes paragraph attributes attrs refer to style index only (the style's own attributes are in the style sheet). */
    public void applyStyle(app.codec.common.AttrSet attrs, int index) {
        // Clearing first means that only the style reference remains, with no direct formatting.
        attrs.clear();
        attrs.put(app.editor.toolbar.ParagraphAttrs.STYLE, index);
    }

    /** 1 first line indent, 2 hanging indent. */
    public int getFirstLineMode(app.text.model.StyleAttrs a) {
        return get(a, app.editor.toolbar.ParagraphAttrs.FIRST_MODE, 0);
    }

    public float getFirstLineIndent(app.text.model.StyleAttrs a) {
        // Values are stored in hundredths, so a stored 2000 means 20.
        return get(a, app.editor.toolbar.ParagraphAttrs.FIRST, 0) / 100f;
    }

    public boolean isBold(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.BOLD, 0) != 0;
    }

    public boolean isItalic(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.ITALIC, 0) != 0;
    }

    /** Strikethrough: 0 none, 1 single, 2 double. */
    public int getHorizontalAlign(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.STRIKE, 0);
    }

    public boolean hasTopBorder(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.OUTLINE, 0) != 0;
    }

    public boolean hasBottomBorder(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.SHADOW, 0) != 0;
    }

    /** Caps: 0 none, 1 small caps, 2 all caps. */
    public int getVerticalAlign(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.CAPS, 0);
    }

    public boolean hasDiagonal(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.VANISH, 0) != 0;
    }

    public boolean isShrink(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.IMPRINT, 0) != 0;
    }

    public boolean isWrap(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.EMBOSS, 0) != 0;
    }

    public boolean isComplexBold(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.COMPLEX_BOLD, 0) != 0;
    }

    public boolean isComplexItalic(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.COMPLEX_ITALIC, 0) != 0;
    }

    public boolean isHidden(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.WEB_HIDDEN, 0) != 0;
    }

    /** Font size (pt), 10.5 when none. */
    public float getBaseSize(app.attr.DocAttrs a) {
        // The default of 1050 hundredths gives 10.5 pt.
        return get(a, app.codec.common.AttrSet.SIZE, 1050) / 100f;
    }

    public float getSizeFactor(app.attr.DocAttrs a) {
        // SCALE is a percentage: the default 100 gives a factor of 1.0.
        return get(a, app.codec.common.AttrSet.SCALE, 100) / 100f;
    }

    public int getIntAttr(app.attr.DocAttrs a, int key) {
        return get(a, key, 0);
    }

    public short[] getBorderExtras(app.text.model.StyleAttrs a) {
        return getArray(a.getAttrs(), app.codec.common.AttrSet.BORDER_EXTRAS);
    }

    public void setBorderExtras(app.text.model.StyleAttrs a, short[] extras) {
        setArray(a, app.codec.common.AttrSet.BORDER_EXTRAS, extras);
    }

    public void setBorder(app.text.model.StyleAttrs a, short[] border) {
        setArray(a, app.word.model.RecordState.BORDER, border);
    }

    public void setSecondaryBorder(app.text.model.StyleAttrs a, short[] border) {
        setArray(a, app.word.model.RecordState.SHADOW_BORDER, border);
    }

    /** Document grid, margins, paper size and page borders of the section (one attribute array each, an empty array when none). */
    public short[] getParaAttrs(app.text.model.StyleAttrs section) {
        return getArray(section.getAttrs(), app.codec.format.AttrBuilder.GRID);
    }

    public short[] getIndentAttrs(app.text.model.StyleAttrs section) {
        return getArray(section.getAttrs(), app.codec.format.AttrBuilder.MARGINS);
    }

    public short[] getTabAttrs(app.text.model.StyleAttrs section) {
        return getArray(section.getAttrs(), app.codec.format.AttrBuilder.SIZE);
    }

    public short[] getBorderAttrs(app.text.model.StyleAttrs section) {
        return getArray(section.getAttrs(), app.codec.format.AttrBuilder.BORDERS);
    }

    /** Page number format of the section. */
    public app.text.list.NumberingFormat getListFormat(app.text.model.StyleAttrs section) {
        return new app.text.list.NumberingFormat(getArray(section.getAttrs(), app.codec.format.AttrBuilder.PAGE_NUMBERS));
    }

    // Margins and paper (pt), defaults 90, 90, 0 and 612×792 when none.

    public float getFirstLineIndent(short[] margins) {
        // The default 9000 hundredths gives 90 pt.
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.LEFT, 9000) / 100f;
    }

    public float getLeftIndent(short[] margins) {
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.RIGHT, 9000) / 100f;
    }

    public float getRightIndent(short[] margins) {
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.GUTTER, 0) / 100f;
    }

    public float getLeftTab(short[] size) {
        // Paper defaults: 61200 gives a width of 612 pt, and 79200 (next method) gives a height of
        // 792 pt.
        return app.shape.style.StyleUtil.getAttr(size, app.codec.format.AttrBuilder.PAGE_WIDTH, 61200) / 100f;
    }

    public float getRightMargin(short[] size) {
        return app.shape.style.StyleUtil.getAttr(size, app.codec.format.AttrBuilder.PAGE_HEIGHT, 79200) / 100f;
    }

    /** Paper orientation: 0 portrait, 1 landscape. */
    public int getIndentUnit(short[] margins) {
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.ORIENTATION, 0);
    }

    /** Layout of the document (document property layoutMode): 2 is book fold, two pages a sheet. */
    public int getLayoutMode(int docId) {
        Object mode = content.getProperty("layoutMode");
        // A missing property, or one that is not an Integer, reads as 0.
        return mode instanceof Integer ? (Integer) mode : 0;
    }

    /** Records a frame's position and size on change set attrs (DocumentCore.setStyleAttrs writes them to the paragraph). */
    public void fillAttrs(app.text.model.StyleAttrs attrs, engine.view.paragraph.FrameAnchor anchor) {
        // A clone is stored, so later changes to anchor do not reach the recorded change.
        app.editor.props.DocPropertyReader.changesOf(attrs).put(app.document.model.core.DocumentCore.FRAME, anchor.clone());
    }

    // Font list of the ribbon (app.ribbon.shape.ShapeRibbonController): fonts used in the document first, then the local fonts

    private static String[] installed;

    private String[] fonts(java.util.function.Predicate<java.awt.Font> kind) {
        // The installed family names are read once and cached in a static field for all instances.
        if (installed == null) {
            installed = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        }
        java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        // Each step jumps to the end of the character run that holds offset i, so every run is
        // visited once, in document order.
        for (int i = 0; i < content.getLength(); i = content.getCharacterElement(i).getEndOffset()) {
            names.add(javax.swing.text.StyleConstants.getFontFamily(content.getCharacterElement(i).getAttributes()));
        }
        // LinkedHashSet keeps the first position of each name, so document fonts stay in front and
        // an installed font that is already listed is not repeated.
        names.addAll(java.util.Arrays.asList(installed));
        // Each name is tried as a plain 12-point Font; only names that pass the kind test are
        // kept.
        return names.stream().filter(n -> kind.test(new java.awt.Font(n, java.awt.Font.PLAIN, 12))).toArray(String[]::new);
    }

    public String[] getWesternFonts() {
        return fonts(f -> f.canDisplay('A'));
    }

    public String[] getEastAsianFonts() {
        return fonts(f -> f.canDisplay('\u4e2d'));
    }

    public String[] getComplexFonts() {
        return fonts(f -> f.canDisplay('\u0627'));
    }

    public String[] getSymbolFonts() {
        // Symbol fonts are picked by family name rather than by the glyphs they contain.
        return fonts(f -> f.getFamily().toLowerCase().matches(".*(symbol|dingbat|wingding).*"));
    }

    /** Attributes of font font: the Western font, also the Chinese font when it can show Chinese characters. */
    public short[] getFontAttributes(String font) {
        app.text.model.StyleAttrs a = new app.text.model.StyleAttrs();
        a.setAttr(core.model.document.text.Keys.ASCII_FONT, core.model.document.text.Keys.fontIndex(font));
        // The East Asian slot is only set for fonts that can show the test Han character.
        if (getScript(font) == Character.UnicodeScript.HAN.ordinal()) {
            a.setAttr(core.model.document.text.Keys.EAST_ASIA_FONT, core.model.document.text.Keys.fontIndex(font));
        }
        return a.getAttrs();
    }

    /** Script of font font (index of Character.UnicodeScript): Han for those that can show Chinese characters, else Latin. */
    public int getScript(String font) {
        return (new java.awt.Font(font, java.awt.Font.PLAIN, 12).canDisplay('\u4e2d') ? Character.UnicodeScript.HAN : Character.UnicodeScript.LATIN).ordinal();
    }

    /** Index of the Chinese font of attribute a, -1 when there is no Chinese font. */
    public int getCharset(app.text.model.StyleAttrs a) {
        return app.shape.style.StyleUtil.getAttr(a.getAttrs(), core.model.document.text.Keys.EAST_ASIA_FONT, -1);
    }

    /** Spaces between font size and script name in the font list: 1 with a Chinese font, -1 without. */
    public int getIndent(app.text.model.StyleAttrs a) {
        // For example, a font set with an East Asian index gives 1, and one without gives -1.
        return getCharset(a) < 0 ? -1 : 1;
    }

    /** Page color of document doc (document setting background, RGB), white when none. */
    public java.awt.Color getFillColor(core.model.document.text.Document doc) {
        Object c = ((app.document.model.core.DocumentCore) doc).getSetting("background");
        // An Integer setting is read as packed RGB; any other value gives white.
        return c instanceof Integer ? new java.awt.Color((Integer) c) : java.awt.Color.WHITE;
    }
}
