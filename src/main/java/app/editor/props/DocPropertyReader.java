/*
 * Reads document-wide layout and compatibility settings directly from a DocumentCore, and records
 * writes as name/value changes attached to a StyleAttrs change set. The is and get readers go
 * through flag or getSetting with fixed defaults, while the set writers only fill the
 * per-change-set map from changesOf. encodeValue and decode hand change sets out by integer
 * handle. A second group of methods converts font size and highlight between StyleAttrs keys and
 * Swing attributes.
 */
package app.editor.props;

import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.text.model.StyleAttrs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads and writes document properties of text documents (Chinese layout's leading and trailing characters, compatibility options). When reading, isXxx takes the document itself;
 * changes are first recorded on a change set (StyleAttrs), and DocumentCore.applyAttrs writes the change set into the document at once.
 */
public class DocPropertyReader implements engine.wp.model.ParagraphSettings {
    /** Properties set on each change set (name to value). */
    private static final Map<DocAttrs, Map<String, Object>> CHANGES =
        Collections.synchronizedMap(new WeakHashMap<DocAttrs, Map<String, Object>>());

    /**
     * Properties set on change set attrs, in the order set.
     */
    public static Map<String, Object> changesOf(DocAttrs attrs) {
        // computeIfAbsent on the synchronized wrapper runs under its lock, so two threads asking
        // for the same change set get one map; keys are held weakly, so a change set's map goes
        // away once the set itself is unreachable.
        return CHANGES.computeIfAbsent(attrs, a -> new LinkedHashMap<String, Object>());
    }

    /**
     * A missing or non-Boolean setting falls back to def, so an unset punctuationSpacing reads
     * true and every other flag reads false.
     */
    private static boolean flag(DocAttrs doc, String name, boolean def) {
        Object v = ((DocumentCore) doc).getSetting(name);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    /**
     * Only records the change; nothing reaches the document until the change set is applied, and
     * setting the same name again overwrites the value but keeps its first position in the map.
     */
    private static void set(StyleAttrs attrs, String name, Object value) {
        changesOf(attrs).put(name, value);
    }

    // Chinese layout
    public boolean isSpacingEnabled(DocAttrs doc) { return flag(doc, "punctuationSpacing", true); }
    /**
     * Each setter writes under the same name its matching reader reads, so an applied change is
     * read back unchanged.
     */
    public void setSpacingEnabled(StyleAttrs attrs, boolean b) { set(attrs, "punctuationSpacing", b); }
    /** Whether punctuation is compressed. */
    public boolean isOptionM(DocAttrs doc) { return flag(doc, "compressPunctuation", false); }
    public void setOptionM(StyleAttrs attrs, boolean b) { set(attrs, "compressPunctuation", b); }
    /** Whether leading and trailing characters are custom (else standard). */
    public boolean isCustomMode(DocAttrs doc) { return flag(doc, "customPunctuation", false); }
    public void setCustomMode(StyleAttrs attrs, boolean b) { set(attrs, "customPunctuation", b); }

    /** Trailing punctuation (characters not allowed at a line's start), the standard ones when never set. */
    public String getPostPunctuation(DocAttrs doc) {
        Object v = ((DocumentCore) doc).getSetting("postPunctuation");
        // Any non-null stored value must be a String or the cast throws; null falls back to the
        // shared default.
        return v != null ? (String) v : emo.commonkit.font.PunctuationDefaults.DEFAULT_POST_PUNCTUATION;
    }

    public void setPostPunctuation(StyleAttrs attrs, String s) { set(attrs, "postPunctuation", s); }

    /** Leading punctuation (characters not allowed at a line's end), the standard ones when never set. */
    public String getPrePunctuation(DocAttrs doc) {
        Object v = ((DocumentCore) doc).getSetting("prePunctuation");
        return v != null ? (String) v : emo.commonkit.font.PunctuationDefaults.DEFAULT_PRE_PUNCTUATION;
    }

    public void setPrePunctuation(StyleAttrs attrs, String s) { set(attrs, "prePunctuation", s); }

    // Compatibility options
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

    /** Encoded change sets, by handle; when a change set is no longer referenced its handle is dropped at the next encoding. */
    private static final Map<Integer, java.lang.ref.WeakReference<StyleAttrs>> HANDLES =
        new java.util.HashMap<Integer, java.lang.ref.WeakReference<StyleAttrs>>();

    private static int nextHandle;

    /**
     * Merges the changes of change set attrs into current; returns current.
     */
    public StyleAttrs applyFlags(StyleAttrs current, StyleAttrs attrs) {
        // Later values from attrs overwrite same-named ones in current; the map of attrs is left
        // as it was.
        changesOf(current).putAll(changesOf(attrs));
        return current;
    }

    /**
     * Registers change set attrs and returns its handle (DocumentCore.setHandle writes by handle into the document); flags are the property kinds to write.
     */
    public int encodeValue(StyleAttrs attrs, int flags) {
        synchronized (HANDLES) {
            // Dead references are pruned before each registration, so handles of collected change
            // sets disappear; handle numbers keep rising from 0.
            HANDLES.values().removeIf(r -> r.get() == null);
            // Held weakly: registering a change set does not keep it alive, so decode returns null
            // once nothing else refers to it.
            HANDLES.put(nextHandle, new java.lang.ref.WeakReference<StyleAttrs>(attrs));
            return nextHandle++;
        }
    }

    /** Change set of handle handle; null when the handle was dropped. */
    public static StyleAttrs decode(int handle) {
        synchronized (HANDLES) {
            // Null either when the handle was never issued or when its change set has been
            // collected.
            java.lang.ref.WeakReference<StyleAttrs> r = HANDLES.get(handle);
            return r == null ? null : r.get();
        }
    }

    /**
     * Ends one write. Change sets were written into the document at setHandle; handles stay, and document events (DocumentEvents.post) still get changes by handle.
     */
    public void commit() {
    }

    /** Fills attrs with the display options of document doc. */
    public void fillAttributes(DocAttrs doc, app.editor.attr.TextAttributes attrs) {
        // Only the display options are copied; isExcluded later tests their lowest bit.
        attrs.settings.documentOption = ((DocumentCore) doc).getDocumentOption();
    }

    /**
     * Whether reading text skips element element (parent is its paragraph): with forText true text in the footnote and endnote area is skipped,
     * and fields are skipped when field codes are not shown (attrs' display options lack bit 1).
     */
    public boolean isExcluded(app.document.model.core.PageInfo element, app.document.model.core.PageInfo parent,
        app.editor.attr.TextAttributes attrs, boolean forText) {
        javax.swing.text.Element e = ((app.document.model.core.TextElement) element).element;
        javax.swing.text.Element p = ((app.document.model.core.TextElement) parent).element;
        // && binds tighter than ||, so note-area text is skipped whenever forText is set, and a
        // field element is skipped when the options' lowest bit is clear: option 2 skips fields
        // and option 3 keeps them.
        return forText && p.getAttributes().isDefined(DocumentCore.NOTE)
            || (attrs.settings.documentOption & 1) == 0 && e.getAttributes().isDefined(DocumentCore.FIELD);
    }

    /** An element with only a paragraph mark (an empty paragraph) does not count as text. */
    public boolean isExcludedElement(app.document.model.core.PageInfo element) {
        // Matches only an element whose characters are exactly one newline; a carriage return plus
        // newline, or text followed by a newline, does not match.
        return "\n".equals(new String(((app.document.model.core.TextSource) element).getChars()));
    }

    /** Full-width spaces in two-lines-in-one text are for layout and are dropped when reading text. */
    public boolean shouldStripFullWidthSpaces(app.document.model.core.PageInfo element) {
        // Tests only whether the TWO_LINES attribute is defined on the element, not its value.
        return ((app.document.model.core.TextElement) element).element.getAttributes().isDefined(DocumentCore.TWO_LINES);
    }

    /**
     * Font name in format attrs (the document's default font when never set).
     */
    public String getFontName(javax.swing.text.AttributeSet attrs) {
        return javax.swing.text.StyleConstants.getFontFamily(attrs);
    }

    /** Sets the font name on a change set (DocumentCore.setAttributes applies it to text). */
    public void setFontName(StyleAttrs attrs, String name) { set(attrs, "fontName", name); }

    /** The paragraph has bullets or numbering (a number precedes the paragraph; the indent tool's icons keep clear of it). */
    public boolean isShifted(DocAttrs para) {
        // Either attribute being nonzero counts, so a list id without a numbering value still
        // marks the paragraph.
        return getAttrInt(para, core.model.document.text.Keys.NUMBERING) != 0 || getAttrInt(para, core.model.document.text.Keys.LIST_ID) != 0;
    }

    /** Special indent of paragraph info: 0 none, 1 first line, 2 hanging. */
    public int getIndentKind(app.document.model.core.PageInfo info) {
        return getSpecialIndentType(info.getAttributes());
    }

    /** Outline type of paragraph attribute number id (see DocumentCore.Content.Paragraph.getAttributeId): 2 for "标题 1" to 9, else 0. */
    public int getOutlineType(int id) {
        // Ids 1 through 9 map to 2; 0, negatives and anything from 10 up map to 0.
        return id >= 1 && id <= 9 ? 2 : 0;
    }

    /** Keys of text attributes in StyleAttrs: font size and East Asian font size (1/100 pt), highlight, special mark. */
    public static final int FONT_SIZE = 901, ASIAN_FONT_SIZE = 902, HIGHLIGHT = 903, SPECIAL = 904;

    private static float size(StyleAttrs attrs, int key) {
        // Sizes are stored as hundredths of a point and divided by 100 here, so a stored 1050
        // reads as 10.5.
        return app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), key, 1050) / 100f;
    }

    public float getFontSize(StyleAttrs attrs) { return size(attrs, FONT_SIZE); }
    /**
     * Multiplied by 100 and rounded, so 10.5 stores 1050 and 10.333 stores 1033.
     */
    public void setFontSize(StyleAttrs attrs, float size) { attrs.setAttr(FONT_SIZE, Math.round(size * 100)); }
    public float getAsianFontSize(StyleAttrs attrs) { return size(attrs, ASIAN_FONT_SIZE); }
    public void setAsianFontSize(StyleAttrs attrs, float size) { attrs.setAttr(ASIAN_FONT_SIZE, Math.round(size * 100)); }
    public void setHighlight(StyleAttrs attrs, byte on) { attrs.setAttr(HIGHLIGHT, on); }
    public void setSpecialFlag(StyleAttrs attrs, int flag) { attrs.setAttr(SPECIAL, flag); }

    /** Default format of number text in list (kind kind): size 5 (10.5 pt). */
    public void fillListStyle(StyleAttrs attrs, int kind) {
        // Both the Latin and East Asian sizes become 10.5, stored as 1050.
        setFontSize(attrs, 10.5f);
        setAsianFontSize(attrs, 10.5f);
    }

    /** Swing text attributes for attrs: font size, and highlight as a light gray background. */
    public static javax.swing.text.MutableAttributeSet toAttributeSet(StyleAttrs attrs) {
        javax.swing.text.SimpleAttributeSet set = new javax.swing.text.SimpleAttributeSet();
        // Swing font sizes are whole points, so the size is rounded and 10.5 becomes 11.
        javax.swing.text.StyleConstants.setFontSize(set, Math.round(size(attrs, FONT_SIZE)));
        // Only a highlight value of exactly 1 maps to the gray background; an absent or other
        // value leaves the background unset.
        if (app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), HIGHLIGHT, 0) == 1) {
            javax.swing.text.StyleConstants.setBackground(set, java.awt.Color.LIGHT_GRAY);
        }
        return set;
    }

    /** StyleAttrs for Swing text attributes set (the reverse of toAttributeSet). */
    public static StyleAttrs toStyleAttrs(javax.swing.text.AttributeSet set) {
        StyleAttrs attrs = new StyleAttrs();
        // getFontSize returns whole points, so 11 stores 1100; a 10.5 size converted out and back
        // comes back as 11.
        attrs.setAttr(FONT_SIZE, javax.swing.text.StyleConstants.getFontSize(set) * 100);
        // Any defined background, whatever its color, sets highlight to 1.
        if (set.isDefined(javax.swing.text.StyleConstants.Background)) {
            attrs.setAttr(HIGHLIGHT, 1);
        }
        return attrs;
    }
}
