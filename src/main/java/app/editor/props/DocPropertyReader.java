package app.editor.props;

import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.text.model.StyleAttrs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 读写文字文档的文档属性（中文版式的首尾字符、兼容性选项）。读取时 isXxx 的参数是文档本身；
 * 改动先记在一个改动集（StyleAttrs）上，DocumentCore.applyAttrs 把改动集一次写入文档。
 */
public class DocPropertyReader implements engine.wp.model.ParagraphSettings {
    /** 每个改动集上设置的属性（名称 → 值）。 */
    private static final Map<DocAttrs, Map<String, Object>> CHANGES =
        Collections.synchronizedMap(new WeakHashMap<DocAttrs, Map<String, Object>>());

    /**
     * 改动集 attrs 上设置过的属性，按设置的先后。
     */
    public static Map<String, Object> changesOf(DocAttrs attrs) {
        return CHANGES.computeIfAbsent(attrs, a -> new LinkedHashMap<String, Object>());
    }

    private static boolean flag(DocAttrs doc, String name, boolean def) {
        Object v = ((DocumentCore) doc).getSetting(name);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    private static void set(StyleAttrs attrs, String name, Object value) {
        changesOf(attrs).put(name, value);
    }

    // 中文版式
    public boolean isSpacingEnabled(DocAttrs doc) { return flag(doc, "punctuationSpacing", true); }
    public void setSpacingEnabled(StyleAttrs attrs, boolean b) { set(attrs, "punctuationSpacing", b); }
    /** 是否压缩标点。 */
    public boolean isOptionM(DocAttrs doc) { return flag(doc, "compressPunctuation", false); }
    public void setOptionM(StyleAttrs attrs, boolean b) { set(attrs, "compressPunctuation", b); }
    /** 首尾字符是否为自定义（否则为标准）。 */
    public boolean isCustomMode(DocAttrs doc) { return flag(doc, "customPunctuation", false); }
    public void setCustomMode(StyleAttrs attrs, boolean b) { set(attrs, "customPunctuation", b); }

    /** 后置标点（不能在行首的字符），没有设过时为标准的。 */
    public String getPostPunctuation(DocAttrs doc) {
        Object v = ((DocumentCore) doc).getSetting("postPunctuation");
        return v != null ? (String) v : emo.commonkit.font.PunctuationDefaults.DEFAULT_POST_PUNCTUATION;
    }

    public void setPostPunctuation(StyleAttrs attrs, String s) { set(attrs, "postPunctuation", s); }

    /** 前置标点（不能在行尾的字符），没有设过时为标准的。 */
    public String getPrePunctuation(DocAttrs doc) {
        Object v = ((DocumentCore) doc).getSetting("prePunctuation");
        return v != null ? (String) v : emo.commonkit.font.PunctuationDefaults.DEFAULT_PRE_PUNCTUATION;
    }

    public void setPrePunctuation(StyleAttrs attrs, String s) { set(attrs, "prePunctuation", s); }

    // 兼容性选项
    public boolean isNoHtmlAutoSpacing(DocAttrs doc) { return flag(doc, "noHtmlAutoSpacing", false); }
    public void setNoHtmlAutoSpacing(StyleAttrs attrs, boolean b) { set(attrs, "noHtmlAutoSpacing", b); }
    public boolean isDistinguishHalfFullWidth(DocAttrs doc) { return flag(doc, "distinguishHalfFullWidth", false); }
    public void setDistinguishHalfFullWidth(StyleAttrs attrs, boolean b) { set(attrs, "distinguishHalfFullWidth", b); }
    public boolean isAdjustRowHeightToGrid(DocAttrs doc) { return flag(doc, "adjustRowHeightToGrid", false); }
    public void setAdjustRowHeightToGrid(StyleAttrs attrs, boolean b) { set(attrs, "adjustRowHeightToGrid", b); }
    public boolean isNoTableSpanPages(DocAttrs doc) { return flag(doc, "noTableSpanPages", false); }
    public void setNoTableSpanPages(StyleAttrs attrs, boolean b) { set(attrs, "noTableSpanPages", b); }
    public boolean isIndependentRowAlign(DocAttrs doc) { return flag(doc, "independentRowAlign", false); }
    public void setIndependentRowAlign(StyleAttrs attrs, boolean b) { set(attrs, "independentRowAlign", b); }
    public boolean isSplitPageBreak(DocAttrs doc) { return flag(doc, "splitPageBreak", false); }
    public void setSplitPageBreak(StyleAttrs attrs, boolean b) { set(attrs, "splitPageBreak", b); }
    public boolean isNoHangingIndentTab(DocAttrs doc) { return flag(doc, "noHangingIndentTab", false); }
    public void setNoHangingIndentTab(StyleAttrs attrs, boolean b) { set(attrs, "noHangingIndentTab", b); }
    public boolean isWord97Layout(DocAttrs doc) { return flag(doc, "word97Layout", false); }
    public void setWord97Layout(StyleAttrs attrs, boolean b) { set(attrs, "word97Layout", b); }

    /** 编码过的改动集，按句柄；改动集不再有人引用时，它的句柄在下次编码时去掉。 */
    private static final Map<Integer, java.lang.ref.WeakReference<StyleAttrs>> HANDLES =
        new java.util.HashMap<Integer, java.lang.ref.WeakReference<StyleAttrs>>();

    private static int nextHandle;

    /**
     * 把改动集 attrs 的改动合并到 current 上，返回 current。
     */
    public StyleAttrs applyFlags(StyleAttrs current, StyleAttrs attrs) {
        changesOf(current).putAll(changesOf(attrs));
        return current;
    }

    /**
     * 登记改动集 attrs，返回它的句柄（DocumentCore.setHandle 按句柄写入文档）；flags 为要写的属性类别。
     */
    public int encodeValue(StyleAttrs attrs, int flags) {
        synchronized (HANDLES) {
            HANDLES.values().removeIf(r -> r.get() == null);
            HANDLES.put(nextHandle, new java.lang.ref.WeakReference<StyleAttrs>(attrs));
            return nextHandle++;
        }
    }

    /** 句柄 handle 的改动集；句柄已去掉时为 null。 */
    public static StyleAttrs decode(int handle) {
        synchronized (HANDLES) {
            java.lang.ref.WeakReference<StyleAttrs> r = HANDLES.get(handle);
            return r == null ? null : r.get();
        }
    }

    /**
     * 结束一次写入。改动集在 setHandle 时已写入文档；句柄保留，文档事件（DocumentEvents.post）仍按句柄取改动。
     */
    public void commit() {
    }

    /** 把文档 doc 的显示选项填入 attrs。 */
    public void fillAttributes(DocAttrs doc, app.editor.attr.TextAttributes attrs) {
        attrs.settings.documentOption = ((DocumentCore) doc).getDocumentOption();
    }

    /**
     * 读取文字时是否略去元素 element（parent 为它的段落）：forText 为真时略去脚注尾注区中的文字，
     * 不显示域代码时（attrs 的显示选项没有 1 位）略去域。
     */
    public boolean isExcluded(app.document.model.core.PageInfo element, app.document.model.core.PageInfo parent,
        app.editor.attr.TextAttributes attrs, boolean forText) {
        javax.swing.text.Element e = ((app.document.model.core.TextElement) element).element;
        javax.swing.text.Element p = ((app.document.model.core.TextElement) parent).element;
        return forText && p.getAttributes().isDefined(DocumentCore.NOTE)
            || (attrs.settings.documentOption & 1) == 0 && e.getAttributes().isDefined(DocumentCore.FIELD);
    }

    /** 只有段落标记的元素（空段落）不算文字。 */
    public boolean isExcludedElement(app.document.model.core.PageInfo element) {
        return "\n".equals(new String(((app.document.model.core.TextSource) element).getChars()));
    }

    /** 双行合一的文字中的全角空格是排版用的，读取文字时去掉。 */
    public boolean shouldStripFullWidthSpaces(app.document.model.core.PageInfo element) {
        return ((app.document.model.core.TextElement) element).element.getAttributes().isDefined(DocumentCore.TWO_LINES);
    }

    /**
     * 格式 attrs 中的字体名（没有设过时为文档的默认字体）。
     */
    public String getFontName(javax.swing.text.AttributeSet attrs) {
        return javax.swing.text.StyleConstants.getFontFamily(attrs);
    }

    /** 在改动集上设字体名（DocumentCore.setAttributes 用到文字上）。 */
    public void setFontName(StyleAttrs attrs, String name) { set(attrs, "fontName", name); }

    /** 段落有项目符号或编号（段落前有编号，缩进工具的图标让开它）。 */
    public boolean isShifted(DocAttrs para) {
        return getAttrInt(para, core.model.document.text.Keys.NUMBERING) != 0 || getAttrInt(para, core.model.document.text.Keys.LIST_ID) != 0;
    }

    /** 段落 info 的特殊缩进：0 无，1 首行缩进，2 悬挂缩进。 */
    public int getIndentKind(app.document.model.core.PageInfo info) {
        return getSpecialIndentType(info.getAttributes());
    }

    /** 段落属性编号 id（见 DocumentCore.Content.Paragraph.getAttributeId）的大纲类型：标题 1 至 9 为 2，其他为 0。 */
    public int getOutlineType(int id) {
        return id >= 1 && id <= 9 ? 2 : 0;
    }

    /** 文字属性在 StyleAttrs 中的键：字号和东亚字号（1/100 磅）、突出显示、特殊标记。 */
    public static final int FONT_SIZE = 901, ASIAN_FONT_SIZE = 902, HIGHLIGHT = 903, SPECIAL = 904;

    private static float size(StyleAttrs attrs, int key) {
        return app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), key, 1050) / 100f;
    }

    public float getFontSize(StyleAttrs attrs) { return size(attrs, FONT_SIZE); }
    public void setFontSize(StyleAttrs attrs, float size) { attrs.setAttr(FONT_SIZE, Math.round(size * 100)); }
    public float getAsianFontSize(StyleAttrs attrs) { return size(attrs, ASIAN_FONT_SIZE); }
    public void setAsianFontSize(StyleAttrs attrs, float size) { attrs.setAttr(ASIAN_FONT_SIZE, Math.round(size * 100)); }
    public void setHighlight(StyleAttrs attrs, byte on) { attrs.setAttr(HIGHLIGHT, on); }
    public void setSpecialFlag(StyleAttrs attrs, int flag) { attrs.setAttr(SPECIAL, flag); }

    /** 列表（种类 kind）中编号文字的缺省格式：五号字（10.5 磅）。 */
    public void fillListStyle(StyleAttrs attrs, int kind) {
        setFontSize(attrs, 10.5f);
        setAsianFontSize(attrs, 10.5f);
    }

    /** attrs 对应的 Swing 文字属性：字号，突出显示为浅灰底色。 */
    public static javax.swing.text.MutableAttributeSet toAttributeSet(StyleAttrs attrs) {
        javax.swing.text.SimpleAttributeSet set = new javax.swing.text.SimpleAttributeSet();
        javax.swing.text.StyleConstants.setFontSize(set, Math.round(size(attrs, FONT_SIZE)));
        if (app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), HIGHLIGHT, 0) == 1) {
            javax.swing.text.StyleConstants.setBackground(set, java.awt.Color.LIGHT_GRAY);
        }
        return set;
    }

    /** Swing 文字属性 set 对应的 StyleAttrs（同 toAttributeSet 的反向）。 */
    public static StyleAttrs toStyleAttrs(javax.swing.text.AttributeSet set) {
        StyleAttrs attrs = new StyleAttrs();
        attrs.setAttr(FONT_SIZE, javax.swing.text.StyleConstants.getFontSize(set) * 100);
        if (set.isDefined(javax.swing.text.StyleConstants.Background)) {
            attrs.setAttr(HIGHLIGHT, 1);
        }
        return attrs;
    }
}
