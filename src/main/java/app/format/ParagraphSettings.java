package app.format;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * 文字文档的样式设置：内置样式（按编号）及索引、目录、图表目录所用的格式和目录级别。
 */
public class ParagraphSettings implements engine.wp.model.ParagraphSettings {
    /** 内置样式的名称，按样式编号；没有名称的编号不是内置样式。 */
    private static final String[] NAMES = new String[76];

    static {
        NAMES[0] = "正文";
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

    /** 索引、目录、图表目录的格式（格式列表的序号），目录级别。 */
    private final int[] formats = new int[4];

    public ParagraphSettings(StyledDocument content) {
        this.content = content;
    }

    /**
     * 编号为 id 的内置样式，文档中还没有时加入；id 不是内置样式时为 null。
     */
    public Style getStyle(int id) {
        if (id < 0 || id >= NAMES.length || NAMES[id] == null) {
            return null;
        }
        Style style = content.getStyle(NAMES[id]);
        return style != null ? style : content.addStyle(NAMES[id], content.getStyle(StyleContext.DEFAULT_STYLE));
    }

    /**
     * 全部内置样式，按编号（不是内置样式的编号为 null）。
     */
    public Style[] getStyles() {
        Style[] styles = new Style[NAMES.length];
        for (int i = 0; i < styles.length; i++) {
            styles[i] = getStyle(i);
        }
        return styles;
    }

    public String getStyleName(Style style) {
        return style.getName();
    }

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

    /** 索引、目录、图表目录的格式和目录级别，依次四个数（副本）。 */
    public int[] getFormats() {
        return formats.clone();
    }

    public void setFormats(int[] values) {
        System.arraycopy(values, 0, formats, 0, formats.length);
    }

    // 读入二进制文档时所用：读写属性数组（键见 ParagraphAttrs、RecordState、AttrBuilder）。

    private static int get(app.attr.DocAttrs a, int key, int dflt) {
        return app.shape.style.StyleUtil.getAttr(a == null ? null : a.getAttrs(), key, dflt);
    }

    private static short[] getArray(short[] ss, int key) {
        int row = app.shape.style.StyleUtil.getAttr(ss, key, -1);
        return row < 0 ? new short[0] : emo.doors.ResourceLib.SHARED.getAttrs(row, app.codec.common.AttrSet.ARRAYS);
    }

    private static void setArray(app.text.model.StyleAttrs a, int key, short[] value) {
        if (value == null) {
            a.removeAttr(key);
        } else {
            a.setAttr(key, emo.doors.ResourceLib.SHARED.register(value, app.codec.common.AttrSet.ARRAYS));
        }
    }

    /** 段落属性 attrs 改为只引用样式 index（样式本身的属性在样式表中）。 */
    public void applyStyle(app.codec.common.AttrSet attrs, int index) {
        attrs.clear();
        attrs.put(app.editor.toolbar.ParagraphAttrs.STYLE, index);
    }

    /** 1 首行缩进，2 悬挂缩进。 */
    public int getFirstLineMode(app.text.model.StyleAttrs a) {
        return get(a, app.editor.toolbar.ParagraphAttrs.FIRST_MODE, 0);
    }

    public float getFirstLineIndent(app.text.model.StyleAttrs a) {
        return get(a, app.editor.toolbar.ParagraphAttrs.FIRST, 0) / 100f;
    }

    public boolean isBold(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.BOLD, 0) != 0;
    }

    public boolean isItalic(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.ITALIC, 0) != 0;
    }

    /** 删除线：0 无，1 单线，2 双线。 */
    public int getHorizontalAlign(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.STRIKE, 0);
    }

    public boolean hasTopBorder(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.OUTLINE, 0) != 0;
    }

    public boolean hasBottomBorder(app.text.model.StyleAttrs a) {
        return get(a, app.word.model.RecordState.SHADOW, 0) != 0;
    }

    /** 大写：0 无，1 小型大写，2 全部大写。 */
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

    /** 字号（磅），没有时 10.5。 */
    public float getBaseSize(app.attr.DocAttrs a) {
        return get(a, app.codec.common.AttrSet.SIZE, 1050) / 100f;
    }

    public float getSizeFactor(app.attr.DocAttrs a) {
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

    /** 节的文档网格、页边距、纸张大小、页面边框（各为一个属性数组，没有时为空数组）。 */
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

    /** 节的页码格式。 */
    public app.text.list.NumberingFormat getListFormat(app.text.model.StyleAttrs section) {
        return new app.text.list.NumberingFormat(getArray(section.getAttrs(), app.codec.format.AttrBuilder.PAGE_NUMBERS));
    }

    // 页边距和纸张（磅），没有时为缺省的 90、90、0 和 612×792。

    public float getFirstLineIndent(short[] margins) {
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.LEFT, 9000) / 100f;
    }

    public float getLeftIndent(short[] margins) {
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.RIGHT, 9000) / 100f;
    }

    public float getRightIndent(short[] margins) {
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.GUTTER, 0) / 100f;
    }

    public float getLeftTab(short[] size) {
        return app.shape.style.StyleUtil.getAttr(size, app.codec.format.AttrBuilder.PAGE_WIDTH, 61200) / 100f;
    }

    public float getRightMargin(short[] size) {
        return app.shape.style.StyleUtil.getAttr(size, app.codec.format.AttrBuilder.PAGE_HEIGHT, 79200) / 100f;
    }

    /** 纸张方向：0 纵向，1 横向。 */
    public int getIndentUnit(short[] margins) {
        return app.shape.style.StyleUtil.getAttr(margins, app.codec.format.AttrBuilder.ORIENTATION, 0);
    }

    /** 文档的版式（文档属性 layoutMode）：2 为书籍折页，每张纸两页。 */
    public int getLayoutMode(int docId) {
        Object mode = content.getProperty("layoutMode");
        return mode instanceof Integer ? (Integer) mode : 0;
    }

    /** 在改动集 attrs 上记下图文框的位置和大小（DocumentCore.setStyleAttrs 写入段落）。 */
    public void fillAttrs(app.text.model.StyleAttrs attrs, engine.view.paragraph.FrameAnchor anchor) {
        app.editor.props.DocPropertyReader.changesOf(attrs).put(app.document.model.core.DocumentCore.FRAME, anchor.clone());
    }

    // 功能区的字体列表（app.ribbon.shape.ShapeRibbonController）：文档中用到的字体在前，再是本机的字体

    private static String[] installed;

    private String[] fonts(java.util.function.Predicate<java.awt.Font> kind) {
        if (installed == null) {
            installed = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        }
        java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        for (int i = 0; i < content.getLength(); i = content.getCharacterElement(i).getEndOffset()) {
            names.add(javax.swing.text.StyleConstants.getFontFamily(content.getCharacterElement(i).getAttributes()));
        }
        names.addAll(java.util.Arrays.asList(installed));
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
        return fonts(f -> f.getFamily().toLowerCase().matches(".*(symbol|dingbat|wingding).*"));
    }

    /** 字体 font 的属性：西文字体，能显示汉字时也是中文字体。 */
    public short[] getFontAttributes(String font) {
        app.text.model.StyleAttrs a = new app.text.model.StyleAttrs();
        a.setAttr(core.model.document.text.Keys.ASCII_FONT, core.model.document.text.Keys.fontIndex(font));
        if (getScript(font) == Character.UnicodeScript.HAN.ordinal()) {
            a.setAttr(core.model.document.text.Keys.EAST_ASIA_FONT, core.model.document.text.Keys.fontIndex(font));
        }
        return a.getAttrs();
    }

    /** 字体 font 的书写系统（Character.UnicodeScript 的序号）：能显示汉字的为汉字，其他为拉丁文。 */
    public int getScript(String font) {
        return (new java.awt.Font(font, java.awt.Font.PLAIN, 12).canDisplay('\u4e2d') ? Character.UnicodeScript.HAN : Character.UnicodeScript.LATIN).ordinal();
    }

    /** 属性 a 的中文字体的序号，没有中文字体时为 -1。 */
    public int getCharset(app.text.model.StyleAttrs a) {
        return app.shape.style.StyleUtil.getAttr(a.getAttrs(), core.model.document.text.Keys.EAST_ASIA_FONT, -1);
    }

    /** 字体列表中字号与书写系统名之间的空格数：有中文字体时为 1，没有时为 -1。 */
    public int getIndent(app.text.model.StyleAttrs a) {
        return getCharset(a) < 0 ? -1 : 1;
    }

    /** 文档 doc 的页面颜色（文档设置 background，RGB），没有时为白色。 */
    public java.awt.Color getFillColor(core.model.document.text.Document doc) {
        Object c = ((app.document.model.core.DocumentCore) doc).getSetting("background");
        return c instanceof Integer ? new java.awt.Color((Integer) c) : java.awt.Color.WHITE;
    }
}
