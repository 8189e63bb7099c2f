package engine.wp.model;

import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.text.model.StyleAttrs;
import core.model.document.text.Keys;
import engine.text.attr.SectionProps;

import java.awt.Color;

import static app.shape.style.StyleUtil.getAttr;
import static app.shape.style.StyleUtil.hasAttr;
import static app.shape.style.StyleUtil.setAttr;

/**
 * Stand-in for the engine's attribute reader (implemented by app.editor.props.DocPropertyReader
 * and app.format.ParagraphSettings): reads the engine attributes (short triples, keys in
 * core.model.document.text.Keys) of characters, paragraphs and sections, and the document settings
 * when the attribute holder is the document. Lengths are stored in twentieths of a point, font
 * sizes in thousandths of a point, colours as RGB.
 */
public interface ParagraphSettings {
    // ---- Values

    private static short[] a(DocAttrs attrs) {
        return attrs == null ? new short[0] : attrs.getAttrs();
    }

    private static int v(DocAttrs attrs, int key, int dflt) {
        return getAttr(a(attrs), key, dflt);
    }

    private static boolean on(DocAttrs attrs, int key) {
        return v(attrs, key, 0) != 0;
    }

    /** Document setting (when the holder is a document); dflt when none. */
    private static Object setting(DocAttrs attrs, String name, Object dflt) {
        Object o = attrs instanceof DocumentCore ? ((DocumentCore) attrs).getSetting(name) : null;
        return o != null ? o : dflt;
    }

    private static int flag(DocAttrs attrs, int key, int bit) {
        return v(attrs, key, 0) & bit;
    }

    private static float twips(short[] attrs, int key, int dflt) {
        return getAttr(attrs, key, dflt) / 20f;
    }

    /** Style names of document doc, by style index. */
    static String[] styleNames(DocumentCore doc) {
        java.util.List<String> l = java.util.Collections.list((java.util.Enumeration<String>) (java.util.Enumeration<?>) doc.getContent().getStyleNames());
        java.util.Collections.sort(l);
        l.remove("default");
        l.add(0, "default");
        return l.toArray(new String[0]);
    }

    // ---- Attribute cache (engine attribute handles; the stand-in uses arrays directly and counts references only)

    java.util.Map<Integer, int[]> CACHE = java.util.Collections.synchronizedMap(new java.util.HashMap<Integer, int[]>());

    default int getAttributeId(int kind) {
        return kind;
    }

    default int obtainCache(int kind) {
        CACHE.computeIfAbsent(kind, k -> new int[1])[0]++;
        return kind;
    }

    default void releaseCache(int index) {
        int[] n = CACHE.get(index);
        if (n != null && --n[0] <= 0) {
            CACHE.remove(index);
        }
    }

    default void clearCache(int index) {
        CACHE.remove(index);
    }

    default void addReference(int id) {
        obtainCache(id);
    }

    default void removeReference(int id) {
        releaseCache(id);
    }

    /** Document doc's attributes become the reading base (the stand-in reads the document directly each time, no preparation). */
    default void applyAttrs(DocAttrs doc) {
    }

    /** Fills keys missing from attrs with the default text attributes (宋体, 10.5 pt, black). */
    default void fillDefaults(StyleAttrs attrs, int kind) {
        int[][] d = {{Keys.SIZE, 10500}, {Keys.ASCII_FONT, Keys.fontIndex("宋体")}, {Keys.EAST_ASIA_FONT, Keys.fontIndex("宋体")}, {Keys.COLOR, 0}};
        for (int[] kv : d) {
            if (!hasAttr(attrs.getAttrs(), kv[0])) {
                attrs.setAttr(kv[0], kv[1]);
            }
        }
    }

    default int getIntValue(short[] attrs, int key) {
        return getAttr(attrs, key, 0);
    }

    default int getListInt(short[] attrs, int key) {
        return getAttr(attrs, key, key == Keys.SIZE ? 10500 : key == Keys.SCALE ? 100 : 0);
    }

    default int getAttrInt(DocAttrs attrs, int key) {
        return getListInt(a(attrs), key);
    }

    default int getAttributeValue(PageInfo run, DocAttrs para, int key) {
        return hasAttr(run.getAttrData(), key) ? getAttr(run.getAttrData(), key, 0) : getAttrInt(para, key);
    }

    default int indexOfAttribute(DocAttrs attrs, int key) {
        short[] s = a(attrs);
        for (int i = 0; i + 2 < s.length; i += 3) {
            if (s[i] == key) {
                return i / 3;
            }
        }
        return -1;
    }

    // ---- Text attributes

    default float getFontSize(DocAttrs attrs) {
        return v(attrs, Keys.SIZE, 10500) / 1000f;
    }

    default float getFontSize(short[] attrs) {
        return getAttr(attrs, Keys.SIZE, 10500) / 1000f;
    }

    default float getFontSize(PageInfo run, DocAttrs para) {
        return hasAttr(run.getAttrData(), Keys.SIZE) ? getFontSize(run.getAttributes()) : getFontSize(para);
    }

    default float getFontScale(DocAttrs attrs) {
        return v(attrs, Keys.SCALE, 100) / 100f;
    }

    default float getFontScale(PageInfo run, DocAttrs para) {
        return hasAttr(run.getAttrData(), Keys.SCALE) ? getFontScale(run.getAttributes()) : getFontScale(para);
    }

    default float getCharScale(DocAttrs attrs) {
        return getFontScale(attrs);
    }

    default Color getFontColor(DocAttrs attrs) {
        return new Color(v(attrs, Keys.COLOR, 0) & 0xFFFFFF);
    }

    default Color getUnderlineColor(DocAttrs attrs) {
        return new Color(v(attrs, Keys.UNDERLINE_COLOR, v(attrs, Keys.COLOR, 0)) & 0xFFFFFF);
    }

    default Color getHighlightColor(DocAttrs attrs) {
        return hasAttr(a(attrs), Keys.HIGHLIGHT) ? new Color(v(attrs, Keys.HIGHLIGHT, 0) & 0xFFFFFF) : null;
    }

    default boolean isBold(DocAttrs attrs) {
        return on(attrs, Keys.BOLD);
    }

    default boolean isItalic(DocAttrs attrs) {
        return on(attrs, Keys.ITALIC);
    }

    default boolean isHidden(DocAttrs attrs) {
        return on(attrs, Keys.HIDDEN);
    }

    default int getUnderlineType(DocAttrs attrs) {
        return v(attrs, Keys.UNDERLINE, 0);
    }

    default int getStrikeType(DocAttrs attrs) {
        return v(attrs, Keys.STRIKE, 0);
    }

    default int getCapsType(DocAttrs attrs) {
        return v(attrs, Keys.CAPS, 0);
    }

    default int getReliefType(DocAttrs attrs) {
        return v(attrs, Keys.RELIEF, 0);
    }

    default int getEmphasisType(DocAttrs attrs) {
        return v(attrs, Keys.EMPHASIS, 1);
    }

    default int getVertAlign(DocAttrs attrs) {
        return v(attrs, Keys.VERT_ALIGN, 0);
    }

    default boolean isEastAsiaHint(DocAttrs attrs) {
        return on(attrs, Keys.HINT);
    }

    default String getAsciiFontName(DocAttrs attrs) {
        return Keys.fontName(v(attrs, Keys.ASCII_FONT, Keys.fontIndex("Times New Roman")));
    }

    default String getEastAsiaFontName(DocAttrs attrs) {
        return Keys.fontName(v(attrs, Keys.EAST_ASIA_FONT, Keys.fontIndex("宋体")));
    }

    default String getFontName(DocAttrs attrs) {
        return getAsciiFontName(attrs);
    }

    default int getCharBorderType(DocAttrs attrs) {
        return v(attrs, Keys.BORDER, 0);
    }

    default boolean hasBorder(int type) {
        return type != 0;
    }

    default short[] getBorderAttrs(DocAttrs attrs) {
        return border(a(attrs), Keys.BORDER);
    }

    default short[] getFontAttributes(DocAttrs attrs) {
        return a(attrs);
    }

    default short[] getShading(DocAttrs attrs) {
        return hasAttr(a(attrs), Keys.SHADING) ? new short[] {(short) Keys.SHADING, 0, (short) v(attrs, Keys.SHADING, 0)} : null;
    }

    default boolean isField(DocAttrs attrs) {
        return attrs instanceof PageInfo && ((app.document.model.core.TextElement) attrs).element.getAttributes().isDefined(DocumentCore.FIELD);
    }

    default boolean isInField(DocAttrs attrs) {
        return isField(attrs);
    }

    default boolean isInField(app.document.model.core.TextElement run) {
        return run.element.getAttributes().isDefined(DocumentCore.FIELD);
    }

    /** Index of the object (shape) on the character; -2 when not an object. */
    default int getObjectIndex(DocAttrs attrs) {
        return v(attrs, Keys.SYMBOL + 1, -2);
    }

    default int getObjectIndex(PageInfo info) {
        return getObjectIndex(info.getAttributes());
    }

    default int getShapeIndex(PageInfo info) {
        return getObjectIndex(info);
    }

    default int findSheetIndex(PageInfo info) {
        return getObjectIndex(info);
    }

    default int indexOf(PageInfo info) {
        return getObjectIndex(info);
    }

    // ---- Revisions

    default int[] getRevisions(DocAttrs attrs) {
        return engine.wp.revision.Revisions.idsOf(a(attrs));
    }

    default int[] getRevisions(PageInfo info) {
        return getRevisions(info.getAttributes());
    }

    default int[] getRevisionIndexes(DocAttrs attrs) {
        return getRevisions(attrs);
    }

    default int getRevisionCount(int[] revs) {
        return revs == null ? 0 : revs.length;
    }

    default String getRevisionAuthor(int[] revs, int i) {
        return engine.wp.revision.Revisions.author(revs[i]);
    }

    default long getRevisionDate(int[] revs, int i) {
        return engine.wp.revision.Revisions.date(revs[i]);
    }

    default int getRevisionType(int[] revs, int i) {
        return engine.wp.revision.Revisions.type(revs[i]);
    }

    // ---- Paragraph attributes

    default int getAlignment(DocAttrs attrs) {
        return v(attrs, Keys.ALIGN, 0);
    }

    default int getOutlineLevel(DocAttrs attrs) {
        return v(attrs, Keys.OUTLINE, 9);
    }

    default float getLeftIndent(DocAttrs attrs) {
        return v(attrs, Keys.LEFT_INDENT, 0) / 20f;
    }

    default float getRightIndent(DocAttrs attrs) {
        return v(attrs, Keys.RIGHT_INDENT, 0) / 20f;
    }

    default float getSpecialIndent(DocAttrs attrs) {
        return Math.abs(v(attrs, Keys.SPECIAL_INDENT, 0)) / 20f;
    }

    /** Special indent: 0 none, 1 first line, 2 hanging. */
    default int getSpecialIndentType(DocAttrs attrs) {
        int i = v(attrs, Keys.SPECIAL_INDENT, 0);
        return i > 0 ? 1 : i < 0 ? 2 : 0;
    }

    default boolean isLeftIndentInChars(DocAttrs attrs) {
        return flag(attrs, Keys.FLAGS3, 0x100) != 0;
    }

    default boolean isRightIndentInChars(DocAttrs attrs) {
        return flag(attrs, Keys.FLAGS3, 0x200) != 0;
    }

    default boolean isSpecialIndentInChars(DocAttrs attrs) {
        return flag(attrs, Keys.FLAGS3, 0x400) != 0;
    }

    default float getSpaceBefore(DocAttrs attrs) {
        return v(attrs, Keys.SPACE_BEFORE, 0) / 20f;
    }

    default float getSpaceAfter(DocAttrs attrs) {
        return v(attrs, Keys.SPACE_AFTER, 0) / 20f;
    }

    default boolean isSpaceBeforeInLines(DocAttrs attrs) {
        return flag(attrs, Keys.FLAGS3, 0x40) != 0;
    }

    default boolean isSpaceAfterInLines(DocAttrs attrs) {
        return flag(attrs, Keys.FLAGS3, 0x80) != 0;
    }

    default boolean isAutoSpaceBefore(DocAttrs attrs) {
        return on(attrs, Keys.AUTO_BEFORE);
    }

    default boolean isAutoSpaceAfter(DocAttrs attrs) {
        return on(attrs, Keys.AUTO_AFTER);
    }

    /** Line spacing: 0 single, 1 1.5 lines, 2 double, 3 at least, 4 exactly, 5 multiple. */
    default int getLineSpacingRule(DocAttrs attrs) {
        return v(attrs, Keys.LINE_RULE, 0);
    }

    default float getLineSpacing(DocAttrs attrs) {
        return v(attrs, Keys.LINE_SPACING, 240) / 20f;
    }

    default int getDirection(DocAttrs attrs) {
        return v(attrs, Keys.DIRECTION, 1);
    }

    /** Text flow: as getTextDirection (0 horizontal). */
    default int getTextFlow(DocAttrs attrs) {
        return getTextDirection(attrs);
    }

    default int getTextDirection(DocAttrs attrs) {
        return v(attrs, Keys.TEXT_DIRECTION, 0);
    }

    default boolean isKeepWithNext(DocAttrs a) { return flag(a, Keys.FLAGS2, 256) != 0; }
    default boolean isKeepLinesTogether(DocAttrs a) { return flag(a, Keys.FLAGS2, 128) != 0; }
    default boolean isPageBreakBefore(DocAttrs a) { return flag(a, Keys.FLAGS2, 512) != 0; }
    default boolean isWidowControl(DocAttrs a) { return flag(a, Keys.FLAGS2, 64) != 0; }
    default boolean isShowLineNumbers(DocAttrs a) { return flag(a, Keys.FLAGS2, 1024) == 0; }
    default boolean isAutoHyphenation(DocAttrs a) { return flag(a, Keys.FLAGS2, 0x800) == 0; }
    default boolean isKinsoku(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x8) == 0; }
    default boolean isWordWrap(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x10) == 0; }
    default boolean isOverflowPunctuation(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x20) == 0; }
    default boolean isTopLinePunctuation(DocAttrs a) { return flag(a, Keys.FLAGS3, 0x800) != 0; }
    default boolean isAutoSpaceDE(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x40) == 0; }
    default boolean isAutoSpaceDN(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x80) == 0; }
    default boolean isAdjustRightIndent(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x100) == 0; }
    default boolean isSnapToGrid(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x200) == 0; }
    default boolean isContextualSpacing(DocAttrs a) { return flag(a, Keys.FLAGS1, 0x400) != 0; }
    default boolean isTextWrap(DocAttrs a) { return flag(a, Keys.FRAME, 4) != 0; }

    default int getStyleIndex(DocAttrs attrs) {
        return v(attrs, Keys.STYLE, 0);
    }

    default int getStyleIndex(int attrIndex) {
        return attrIndex;
    }

    default int getStyle(StyleAttrs attrs) {
        return getStyleIndex(attrs);
    }

    default void setStyle(StyleAttrs attrs, int index) {
        attrs.setAttr(Keys.STYLE, index);
    }

    default void setLevel(StyleAttrs attrs, int level) {
        attrs.setAttr(Keys.OUTLINE, level);
    }

    /** Marks the whole paragraph for relayout. */
    default void setLayoutAll(StyleAttrs attrs, boolean all) {
        attrs.setAttr(Keys.FLAGS2, (getAttr(attrs.getAttrs(), Keys.FLAGS2, 0) & ~0x2000) | (all ? 0x2000 : 0));
    }

    default int getNextStyle(DocAttrs attrs) {
        return getStyleIndex(attrs);
    }

    default int getLinkIndex(DocAttrs attrs) {
        return -2;
    }

    default int getBasedOn(short[] attrs) {
        return getAttr(attrs, Keys.STYLE, -1);
    }

    default int getStyleId(String name) {
        return 0;
    }

    /** Style kind: 1 paragraph style. */
    default int getStyleType(int styleId) {
        return 1;
    }

    default short[] getStyleAttrList(int styleIndex) {
        return new short[0];
    }

    default short[] getStyleAttributes(int styleIndex) {
        return getStyleAttrList(styleIndex);
    }

    default short[] getTabStops(DocAttrs attrs) {
        return hasAttr(a(attrs), Keys.TABS) ? engine.wp.doc.TabData.get(v(attrs, Keys.TABS, 0)) : null;
    }

    default float[] getClearedTabs(DocAttrs attrs) {
        return null;
    }

    default short[] getLeftBorder(short[] attrs) { return border(attrs, Keys.BORDER - 1); }
    default short[] getRightBorder(short[] attrs) { return border(attrs, Keys.BORDER - 2); }
    default short[] getTopBorder(short[] attrs) { return border(attrs, Keys.BORDER - 3); }
    default short[] getBottomBorder(short[] attrs) { return border(attrs, Keys.BORDER - 4); }

    /** Border (key key): {line style, width (1/8 point), color}; null when none. */
    private static short[] border(short[] attrs, int key) {
        if (!hasAttr(attrs, key)) {
            return null;
        }
        int b = getAttr(attrs, key, 0);
        return new short[] {(short) (b & 0xFF), (short) ((b >> 8) & 0xFF), (short) (b >>> 16)};
    }

    default float getFontLeftBorder(short[] attrs, boolean top) { return 0; }
    default float getFontRightBorder(short[] attrs, boolean top) { return 0; }
    default float getFontTopBorder(short[] attrs, boolean top) { return 0; }
    default float getFontBottomBorder(short[] attrs, boolean top) { return 0; }

    default boolean isBorderTop(short[] attrs) {
        return hasAttr(attrs, Keys.BORDER - 3);
    }

    // ---- Lists and numbering

    default int getListId(DocAttrs attrs) {
        return v(attrs, Keys.LIST_ID, -1);
    }

    default int getListLevel(short[] attrs) {
        return getAttr(attrs, Keys.LIST_LEVEL, 0);
    }

    default int getListLevel(DocAttrs attrs) {
        return hasAttr(a(attrs), Keys.LIST_LEVEL) ? v(attrs, Keys.LIST_LEVEL, 0) : Integer.MIN_VALUE;
    }

    default int getListIndex(PageInfo info) {
        return getListId(info.getAttributes());
    }

    default int findListIndex(DocAttrs attrs) {
        return getListId(attrs);
    }

    default boolean isNumberingDisabled(DocAttrs attrs) {
        return v(attrs, Keys.NUMBERING, 1) == 0;
    }

    default boolean isNumberingRemoved(short[] attrs) {
        return getAttr(attrs, Keys.NUMBERING, 1) == 0;
    }

    default int[] getNumberDefinition(PageInfo info) {
        int id = getListIndex(info);
        return id < 0 ? null : new int[] {id, getListLevel(info.getAttrData())};
    }

    /** Numbering mode: 1 for bullets (no number). */
    default int getNumberMode(DocAttrs attrs) {
        return engine.wp.action.numbering.NumberingHandler.isBullet(getListId(attrs)) ? 1 : 0;
    }

    default int getEncloseStyle(DocAttrs attrs) {
        return 0;
    }

    default String getEncloseText(DocAttrs attrs) {
        return attrs instanceof PageInfo ? ((PageInfo) attrs).getText() : "";
    }

    default float getSizeRatio(DocAttrs attrs) {
        return 1f;
    }

    default float getMinHeight(DocAttrs para, DocAttrs run) {
        return getFontSize(run) * 1.2f;
    }

    // ---- Notes

    default int getNoteKind(DocAttrs attrs) {
        return 0;
    }

    default int getFootnoteFormat(PageInfo info) { return 0; }
    default int getFootnoteRestart(PageInfo info) { return 0; }
    default int getFootnoteStart(PageInfo info) { return 1; }
    default int getFootnotePos(PageInfo info) { return 0; }
    default int getEndnoteFormat(PageInfo info) { return 2; }
    default int getEndnoteRestart(PageInfo info) { return 0; }
    default int getEndnoteStart(PageInfo info) { return 1; }
    default int getEndnotePos(DocAttrs doc) { return 3; }

    // ---- Sections and pages

    default short[] getPageAttrs(PageInfo info) {
        return section(info).getAttrs();
    }

    default short[] getPageSizeAttrs(PageInfo info) {
        return getPageAttrs(info);
    }

    private static SectionProps section(Object info) {
        return info instanceof SectionProps ? (SectionProps) info
            : info instanceof core.model.document.text.Document.SectionPage ? ((core.model.document.text.Document.SectionPage) info).section : null;
    }

    default short[] getPageSize(SectionProps s) { return s.getAttrs(); }
    default short[] getMargins(SectionProps s) { return s.getAttrs(); }
    default short[] getGrid(SectionProps s) { return s.getAttrs(); }
    default short[] getSectionValues(DocAttrs attrs) { return a(attrs); }
    default float getPageWidth(short[] a) { return twips(a, Keys.PAGE_WIDTH, 11906); }
    default float getPageHeight(short[] a) { return twips(a, Keys.PAGE_HEIGHT, 16838); }
    default float getMarginTop(short[] a) { return twips(a, Keys.MARGIN_TOP, 1440); }
    default float getMarginBottom(short[] a) { return twips(a, Keys.MARGIN_BOTTOM, 1440); }
    default float getMarginLeft(short[] a) { return twips(a, Keys.MARGIN_LEFT, 1800); }
    default float getMarginRight(short[] a) { return twips(a, Keys.MARGIN_RIGHT, 1800); }
    default float getMarginGutter(short[] a) { return twips(a, Keys.MARGIN_GUTTER, 0); }
    default float getHeaderDistance(short[] a) { return twips(a, Keys.HEADER_DISTANCE, 851); }
    default float getFooterDistance(short[] a) { return twips(a, Keys.FOOTER_DISTANCE, 992); }
    default float getPaintTopMargin(short[] a) { return getMarginTop(a); }
    default float getPaintBottomMargin(short[] a) { return getMarginBottom(a); }
    default float getPaintLeftMargin(short[] a) { return getMarginLeft(a); }
    default float getPaintRightMargin(short[] a) { return getMarginRight(a); }

    /** Orientation: 1 portrait, 0 landscape. */
    default int getOrientation(short[] a) { return getAttr(a, Keys.ORIENTATION, 1); }
    default short[] setTopMargin(short[] a, float v) { return setAttr(a, Keys.MARGIN_TOP, Math.round(v * 20)); }
    default short[] setBottomMargin(short[] a, float v) { return setAttr(a, Keys.MARGIN_BOTTOM, Math.round(v * 20)); }
    default short[] setLeftMargin(short[] a, float v) { return setAttr(a, Keys.MARGIN_LEFT, Math.round(v * 20)); }
    default short[] setRightMargin(short[] a, float v) { return setAttr(a, Keys.MARGIN_RIGHT, Math.round(v * 20)); }
    default short[] setPageWidth(short[] a, float v) { return setAttr(a, Keys.PAGE_WIDTH, Math.round(v * 20)); }
    default short[] setPageHeight(short[] a, float v) { return setAttr(a, Keys.PAGE_HEIGHT, Math.round(v * 20)); }
    default short[] setOrientation(short[] a, int v) { return setAttr(a, Keys.ORIENTATION, v); }

    /** Writes page attributes page into change set attrs (DocumentCore's section settings are written by Document.setSectionAttrs). */
    default void putPageAttrs(StyleAttrs attrs, short[] page) {
        attrs.setAttributes(app.shape.style.StyleUtil.mergeAttrs(attrs.getAttrs(), page));
    }

    default void putPageSizeAttrs(StyleAttrs attrs, short[] size) {
        putPageAttrs(attrs, size);
    }

    default void putZoom(StyleAttrs attrs, engine.text.view.zoom.ZoomInfo zoom) {
        attrs.setAttr(Keys.COLUMNS + 100, zoom.getPercent());
        attrs.setAttr(Keys.COLUMNS + 101, zoom.getZoomType());
        app.editor.props.DocPropertyReader.changesOf(attrs).put("zoom", attrs.getAttrs());
    }

    default engine.text.view.zoom.ZoomInfo getZoomInfo(DocAttrs doc) {
        engine.text.view.zoom.ZoomInfo z = new engine.text.view.zoom.ZoomInfo();
        Object o = setting(doc, "zoom", null);
        if (o instanceof short[]) {
            z.setPercent((short) getAttr((short[]) o, Keys.COLUMNS + 100, 100));
            z.setZoomType((byte) getAttr((short[]) o, Keys.COLUMNS + 101, 0));
        }
        return z;
    }

    default int getSectionType(SectionProps s) { return 2; }
    default int getColumnCount(SectionProps s) { return getAttr(s.getAttrs(), Keys.COLUMNS, 1); }
    default float[] getColumnWidths(SectionProps s) { return new float[] {getPageWidth(s.getAttrs()) - getMarginLeft(s.getAttrs()) - getMarginRight(s.getAttrs())}; }
    default float[] getColumnSpaces(SectionProps s) { return new float[] {0}; }
    default boolean isEqualWidth(SectionProps s) { return true; }
    default boolean hasSeparator(SectionProps s) { return false; }
    default boolean isTitlePage(SectionProps s) { return getAttr(s.getAttrs(), Keys.TITLE_PAGE, 0) != 0; }
    default int getTextDirection(SectionProps s) { return getAttr(s.getAttrs(), Keys.TEXT_DIRECTION, 0); }
    default int getGridRenderType(SectionProps s) { return 0; }
    default int getLinesPerPageType(SectionProps s) { return 0; }
    default int getGridType(short[] grid) { return 0; }
    default float getCharPitch(short[] grid) { return 10.5f; }
    default float getLinePitch(short[] grid) { return 15.6f; }
    default short[] getPageBorder(SectionProps s) { return null; }
    default short[] getLeftBorder(SectionProps s) { return null; }
    default short[] getRightBorder(SectionProps s) { return null; }
    default short[] getTopBorder(SectionProps s) { return null; }
    default short[] getBottomBorder(SectionProps s) { return null; }
    default int getLeftBorderColor(short[] b, boolean auto) { return b == null ? 0 : b[2]; }
    default int getRightBorderColor(short[] b, boolean auto) { return b == null ? 0 : b[2]; }
    default int getTopBorderColor(short[] b, boolean auto) { return b == null ? 0 : b[2]; }
    default int getBottomBorderColor(short[] b, boolean auto) { return b == null ? 0 : b[2]; }
    default int getBorderOffsetFrom(short[] b) { return 0; }
    default boolean isBorderRelative(short[] b) { return false; }
    default boolean isBorderInFront(short[] b) { return true; }
    default boolean showOnFirstPage(short[] b) { return true; }
    default boolean showOnOtherPages(short[] b) { return true; }
    default int getSectionFootnoteFormat(SectionProps s) { return 0; }
    default int getSectionFootnoteRestart(SectionProps s) { return 0; }
    default int getSectionFootnoteStart(SectionProps s) { return 1; }
    default int getSectionFootnotePos(SectionProps s) { return 0; }
    default int getSectionEndnoteFormat(SectionProps s) { return 2; }
    default int getSectionEndnoteRestart(SectionProps s) { return 0; }
    default int getSectionEndnoteStart(SectionProps s) { return 1; }

    /** Page number format of the section (document setting "pageNumberFormat"; Arabic from 1 when none). */
    default engine.util.numbering.NumberingFormat getPageNumberFormat(SectionProps s) {
        return engine.util.numbering.NumberingFormat.of(s);
    }

    /** Frame settings of the paragraph; null when none. */
    default app.layout.frame.FrameSettings getFrame(DocAttrs attrs) {
        return hasAttr(a(attrs), Keys.FRAME) ? new app.layout.frame.FrameSettings(a(attrs)) : null;
    }

    default engine.wp.doc.TableFrame getTableFrame(PageInfo info) {
        return null;
    }

    /** View settings of the document. */
    default engine.text.view.settings.ViewSettings getDocumentView(DocAttrs doc) {
        return engine.text.view.settings.ViewSettings.of(doc);
    }

    // ---- Document settings (the holder is the document)

    default int getCompatibilityMode(DocAttrs doc) { return (Integer) setting(doc, "compatibilityMode", 15); }
    default boolean isEvenAndOddHeaders(DocAttrs doc) { return (Boolean) setting(doc, "evenAndOddHeaders", false); }
    default boolean isDifferentFirstHeaders(DocAttrs doc) { return (Boolean) setting(doc, "differentFirstHeaders", false); }
    default float getDefaultTabStop(DocAttrs doc) { return ((Number) setting(doc, "defaultTab", 21f)).floatValue(); }
    default boolean isBalanceWidth(DocAttrs doc) { return (Boolean) setting(doc, "balanceWidth", false); }
    default boolean isBalanceCharWidth(DocAttrs doc) { return isBalanceWidth(doc); }
    default boolean isUnderlineTrailSpace(DocAttrs doc) { return (Boolean) setting(doc, "underlineTrailSpace", false); }
    default boolean isDbs(DocAttrs doc) { return (Boolean) setting(doc, "dbs", false); }
    default boolean isDbsEnabled(DocAttrs doc) { return isDbs(doc); }
    default int getBackgroundColorId(DocAttrs doc) { return (Integer) setting(doc, "backgroundColor", -1); }
    default int getGutterPosition(DocAttrs doc) { return (Integer) setting(doc, "gutterPosition", 0); }
    default int getPageLayoutMode(DocAttrs doc) { return (Integer) setting(doc, "pageLayoutMode", 0); }

    /** Password data of document protection (setting "protect" written by DocProtector). */
    default int getCryptKey(DocAttrs doc) { return (Integer) setting(doc, "protectKey", 0); }
    default String getCryptHash(DocAttrs doc) { return (String) setting(doc, "protectHash", null); }
    default String getCryptSalt(DocAttrs doc) { return (String) setting(doc, "protectSalt", null); }
    default int getCryptAlgorithm(DocAttrs doc) { return (Integer) setting(doc, "protectAlgorithm", 4); }

    /** Fill mode of blank text (see engine.text.undo.TextUtil.getFillText) and count. */
    default int getFillType(PageInfo run) {
        return getAttr(run.getAttrData(), Keys.FILL_TYPE, 0);
    }

    default int getFillSize(PageInfo run) {
        return getAttr(run.getAttrData(), Keys.FILL_SIZE, 0);
    }
}
