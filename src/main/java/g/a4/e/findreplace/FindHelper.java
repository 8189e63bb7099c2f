/*
 * Supports the find dialog with go-to lists, the selection type, and find or replace formats.
 * Formats are encoded into StyleAttrs by the apply*, getStyleText and applyCategory builders;
 * matches compares body text with them and apply writes them into text. Tab sets and style names
 * go into a static VALUES list that only grows, and the format encoding stores their list index.
 * getStyleText leaves its result in the static pending field, which takeAttrs must collect
 * afterwards.
 */
package g.a4.e.findreplace;

import app.core.format.CharSpacingSettings;
import app.document.model.core.DocumentCore;
import app.document.model.core.FormatCommands;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.data.comment.CommentManager;
import app.ribbon.model.index.IndexTable;
import app.shape.style.StyleUtil;
import app.text.field.entry.IndexEntry;
import app.text.format.LayoutSettings;
import app.text.model.StyleAttrs;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Helpers of the find dialog: go-to lists, selection type, and find and replace formats. Formats are kept in StyleAttrs: keys are KEYS indexes
 * (1 to 5 text character settings, 6 to 20 paragraph layout, 21 tab stops, 22 paragraph style), values are numbers, for tab stops and styles indexes in VALUES.
 */
final class FindHelper {
    private FindHelper() {
    }

    /** Attribute names of the format keys; 0 unused. */
    static final Object[] KEYS = new Object[23];

    /** Keys of character settings, paragraph style and tab stops. */
    static final int SCALE = 1, GRID = 5, LAYOUT = 6, TABS = 21, STYLE = 22;

    static {
        // The five character keys fill indexes 1 to 5 in this order; copying from SCALE leaves
        // index 0 null.
        Object[] chars = {FormatCommands.SCALE, FormatCommands.SPACING, FormatCommands.OFFSET, FormatCommands.KERNING,
            FormatCommands.GRID};
        System.arraycopy(chars, 0, KEYS, SCALE, chars.length);
        // The layout names fill indexes 6 to 20 when NAMES has 15 entries, the same count as
        // LAYOUT_NAMES; a longer NAMES would be overwritten by, or overrun, the two slots after
        // it.
        System.arraycopy(LayoutSettings.NAMES, 0, KEYS, LAYOUT, LayoutSettings.NAMES.length);
        // Set after the layout copy, so these two entries always hold the tab set and the
        // paragraph's resolving style.
        KEYS[TABS] = StyleConstants.TabSet;
        KEYS[STYLE] = StyleConstants.ResolveAttribute;
    }

    /** Descriptions of the layout values. */
    private static final String[] LAYOUT_NAMES = {"按中文习惯控制首尾字符", "允许西文在单词中间换行", "允许标点溢出边界",
        "允许行首标点压缩", "自动调整中文与西文的间距", "自动调整中文与数字的间距", "文本对齐方式", "孤行控制", "段中不分页",
        "与下段同页", "段前分页", "按音节断行", "取消行号", "保留项", "拉长字符模式"};

    /** Descriptions and TabStop constants of tab alignments (0..4). */
    private static final String[] TAB_ALIGN = {"左对齐", "居中", "右对齐", "小数点对齐", "竖线对齐"};

    /**
     * Character i is the Swing TabStop alignment for TAB_ALIGN entry i: left 0, center 2, right 1,
     * decimal 4 and bar 5.
     */
    private static final String ALIGN = "\0\2\1\4\5";

    /** Tab stops and style names in formats. */
    private static final List<Object> VALUES = new ArrayList<Object>();

    /** Character format computed by getStyleText and not yet taken. */
    private static StyleAttrs pending;

    /**
     * Equal values share one index, and entries are never removed, so an index stored in a format
     * stays valid while the process runs. The method is synchronized because the list is shared
     * static state.
     */
    private static synchronized int intern(Object value) {
        int i = VALUES.indexOf(value);
        if (i < 0) {
            VALUES.add(value);
            i = VALUES.size() - 1;
        }
        return i;
    }

    /** Value of key key in format a, or null. */
    static Object valueOf(StyleAttrs a, int key) {
        // A null format or a missing key gives null, which matches and applies as "any".
        if (a == null || !StyleUtil.hasAttr(a.getAttrs(), key)) {
            return null;
        }
        int v = StyleUtil.getAttr(a.getAttrs(), key, 0);
        // Decodes by key range: keys 1 to 4 hold float bits (1.5f returns as 1.5f), key 5 becomes
        // a Boolean that is true when nonzero, keys 6 to 20 become bytes, and 21 and 22 are looked
        // up in VALUES.
        return key < GRID ? (Object) Float.intBitsToFloat(v) : key == GRID ? (Object) (v != 0)
            : key < TABS ? (Object) (byte) v : VALUES.get(v);
    }

    /** Value of key key in text or paragraph attributes set, else the default; the paragraph style is the style name of the paragraph at pos in doc. */
    private static Object actual(DocumentCore doc, int pos, AttributeSet set, int key) {
        // The paragraph style comes from the logical style at pos, not from set.
        if (key == STYLE) {
            Style s = doc.getContent().getLogicalStyle(pos);
            return s == null ? null : s.getName();
        }
        Object v = set.getAttribute(KEYS[key]);
        // Missing attributes take defaults so they compare equal to a wanted default: scale 1,
        // grid true, other character keys 0 and layout keys from LayoutSettings.DEFAULTS. These
        // must have the same boxed type as valueOf returns for Objects.equals to succeed. A
        // missing tab set stays null.
        return v != null || key == TABS ? v : key == SCALE ? (Object) 1f : key == GRID ? (Object) Boolean.TRUE
            : key < GRID ? (Object) 0f : (Object) LayoutSettings.DEFAULTS[key - LAYOUT];
    }

    /** Whether the body text from start to end matches character format chars and paragraph format paras (null or unset keys match anything). */
    static boolean matches(DocumentCore doc, int start, int end, StyleAttrs chars, StyleAttrs paras) {
        // The bound start + 1 makes the loop run at least once, so an empty span checks the format
        // at start. After that it steps run by run.
        for (int pos = start; pos < Math.max(end, start + 1); ) {
            Element run = doc.getContent().getCharacterElement(pos);
            Element para = doc.getContent().getParagraphElement(pos);
            // Keys below LAYOUT compare the run's attributes with chars; the rest compare the
            // paragraph's attributes with paras. The first mismatch ends the search.
            for (int key = 1; key < KEYS.length; key++) {
                Object want = valueOf(key < LAYOUT ? chars : paras, key);
                if (want != null && !Objects.equals(want,
                    actual(doc, pos, (key < LAYOUT ? run : para).getAttributes(), key))) {
                    return false;
                }
            }
            pos = run.getEndOffset();
        }
        return true;
    }

    /** Applies character format chars and paragraph format paras to the body text from start to end and its paragraphs. */
    static void apply(DocumentCore doc, int start, int end, StyleAttrs chars, StyleAttrs paras) {
        SimpleAttributeSet text = new SimpleAttributeSet(), para = new SimpleAttributeSet();
        // The loop stops before STYLE because the style goes on as a logical style below, not as
        // an attribute.
        for (int key = 1; key < STYLE; key++) {
            Object v = valueOf(key < LAYOUT ? chars : paras, key);
            if (v != null) {
                (key < LAYOUT ? text : para).addAttribute(KEYS[key], v);
            }
        }
        // Merging (false) keeps every attribute the format does not mention.
        doc.getContent().setCharacterAttributes(start, end - start, text, false);
        doc.getContent().setParagraphAttributes(start, end - start, para, false);
        Object style = valueOf(paras, STYLE);
        // A style name the document does not have is skipped without error.
        Style s = style == null ? null : doc.getContent().getStyle((String) style);
        if (s != null) {
            // setLogicalStyle sets the style of the paragraph containing start only.
            doc.getContent().setLogicalStyle(start, s);
        }
    }

    /** Opens go-to: goes from the caret. */
    static void initLocate(DocSession session) {
        // Both ends at the selection start make go-to begin from the start of the selection.
        session.getEditView().setLocated((int) session.getSelectionStart(), (int) session.getSelectionStart());
    }

    /** A go-to-only document: a document with form protection (type 3) only allows moving between items. */
    static boolean isLocateOnly(DocSession session) {
        // A null session is not go-to-only.
        return session != null && DocumentAccess.getCurrentProtection(session.getDocument()) == 3;
    }

    /** The document's bookmark names (the go-to "书签" list), sorted by name; hidden bookmarks included in extended mode. */
    static Vector getSectionNames(DocSession session) {
        IndexTable table = session.getDocument().getIndexTable(0);
        // Extended mode reads getEntriesEx, which includes hidden bookmarks; otherwise getEntries.
        IndexEntry[] entries = app.frame.AppConfig.isExtended() ? table.getEntriesEx() : table.getEntries();
        Vector<String> names = new Vector<String>();
        // A null entry array gives an empty list.
        for (int i = 0; entries != null && i < entries.length; i++) {
            names.add(entries[i].getName());
        }
        return names;
    }

    /** Comment authors in the document, sorted by name. */
    static String[] getReviewerNames(DocSession session) {
        TreeSet<String> names = new TreeSet<String>();
        // The range 0 to Long.MAX_VALUE takes every comment; the TreeSet drops duplicate authors
        // and sorts them by String order.
        for (core.review.comment.Comment c : CommentManager.of(session.getDocument()).getComments(0, Long.MAX_VALUE)) {
            names.add(c.author());
        }
        return names.toArray(new String[0]);
    }

    /** Selection type: 2 shapes selected, 1 caret in footnotes/endnotes, 0 in the body. */
    static int getSelectionType(DocSession session) {
        ISolidObject[] shapes = getShapeSelection(session);
        // Selected shapes take precedence; otherwise the result is the document's area code at the
        // selection start.
        return shapes != null && shapes.length > 0 ? 2 : session.getDocument().getArea((int) session.getSelectionStart());
    }

    /** The selected shapes, empty if none. */
    static ISolidObject[] getShapeSelection(DocSession session) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(session.getDocument()).getSelectedObjects();
    }

    /** The single selected shape; null if none or several are selected. */
    static ISolidObject getSelectedShape(DocSession session, ISolidObject[] selection) {
        // session is not used; only a one-element selection yields a shape.
        return selection != null && selection.length == 1 ? selection[0] : null;
    }

    /** Description of a tab stop format (positions in points), empty if none. */
    static String getColorText(DocumentCore doc, short[] tabs) {
        StringBuilder s = new StringBuilder();
        // Reads groups of three and ignores an incomplete trailing group; null gives "".
        for (int i = 0; tabs != null && i + 2 < tabs.length; i += 3) {
            // Twips are divided by 20 to give points, so {420, 1, 0} reads "制表位: 21 磅 居中".
            s.append(s.length() == 0 ? "制表位: " : ", ").append(number(tabs[i] / 20f)).append(" 磅 ")
                .append(TAB_ALIGN[tabs[i + 1]]);
        }
        return s.toString();
    }

    /** Adds tab stops tabs (three numbers each: position (twips), alignment, leader) as a paragraph format to options. */
    static StyleAttrs applyColor(DocSession session, StyleAttrs options, short[] tabs) {
        // Works on a clone, so the caller's options are unchanged.
        StyleAttrs a = (StyleAttrs) options.clone();
        // Null tabs remove the tab criterion, so any tab stops match.
        if (tabs == null) {
            a.removeAttr(TABS);
            return a;
        }
        TabStop[] stops = new TabStop[tabs.length / 3];
        for (int i = 0; i < stops.length; i++) {
            // The position becomes points, the alignment index is mapped through ALIGN, and the
            // leader is passed unchanged.
            stops[i] = new TabStop(tabs[3 * i] / 20f, ALIGN.charAt(tabs[3 * i + 1]), tabs[3 * i + 2]);
        }
        // The format stores the TabSet's VALUES index, not the TabSet itself.
        a.setAttr(TABS, intern(new TabSet(stops)));
        return a;
    }

    /**
     * Takes the definite values of character settings s as the character format (replacing that of old), keeps it for takeAttrs, and returns its description.
     */
    static String getStyleText(DocSession session, StyleAttrs old, CharSpacingSettings s) {
        StyleAttrs a = (StyleAttrs) old.clone();
        // Clears keys 1 to 5 first, so a setting that is indefinite in s does not keep the old
        // value.
        for (int key = SCALE; key <= GRID; key++) {
            a.removeAttr(key);
        }
        List<String> text = new ArrayList<String>();
        if (s.getZoom() > 0) {
            a.setAttr(SCALE, Float.floatToIntBits(s.getZoom()));
            // A zoom of 1.5 is stored as float bits and described as "缩放 150%".
            text.add("缩放 " + Math.round(s.getZoom() * 100) + "%");
        }
        if (s.getSpacingMode() >= 0) {
            float v = s.getSignedSpacing();
            a.setAttr(SCALE + 1, Float.floatToIntBits(v));
            // A spacing of -0.5 describes as "紧缩 0.5 磅", and exactly 0 as standard spacing.
            text.add(v > 0 ? "加宽 " + number(v) + " 磅" : v < 0 ? "紧缩 " + number(-v) + " 磅" : "标准字间距");
        }
        if (s.getOffsetMode() >= 0) {
            float v = s.getSignedOffset();
            a.setAttr(SCALE + 2, Float.floatToIntBits(v));
            text.add(v > 0 ? "提升 " + number(v) + " 磅" : v < 0 ? "降低 " + number(-v) + " 磅" : "标准位置");
        }
        if (s.getKerning() >= 0) {
            a.setAttr(SCALE + 3, Float.floatToIntBits(s.getKerning()));
            text.add(s.getKerning() > 0 ? "字距调整 " + number(s.getKerning()) + " 磅" : "不调整字间距");
        }
        // A kerning mode of 1 leaves grid unset; mode 2 stores grid on (1), and any other mode
        // stores off (0).
        if (s.getKerningMode() != 1) {
            a.setAttr(GRID, s.getKerningMode() == 2 ? 1 : 0);
            text.add(s.getKerningMode() == 2 ? "对齐网格" : "不对齐网格");
        }
        // A second call before takeAttrs replaces the earlier result.
        pending = a;
        return String.join(", ", text);
    }

    /** Takes the character format computed by getStyleText. */
    static StyleAttrs takeAttrs() {
        // If nothing is pending, an empty format is returned; clearing pending means each result
        // is taken only once.
        StyleAttrs a = pending != null ? pending : new StyleAttrs();
        pending = null;
        return a;
    }

    /** Adds the changed values of layout layout to paragraph format options (removing those changed to indefinite). */
    static StyleAttrs applyLayout(DocSession session, StyleAttrs options, LayoutSettings layout) {
        StyleAttrs a = (StyleAttrs) options.clone();
        for (int i = 0; i < LayoutSettings.NAMES.length; i++) {
            byte v = layout.get(i);
            // Alignment (index 6) counts as definite when it is not negative; the other entries
            // count when they are not 1. A changed entry that is indefinite is removed, and an
            // unchanged entry keeps what options had.
            if (layout.isChanged(i) && (i == 6 ? v >= 0 : v != 1)) {
                a.setAttr(LAYOUT + i, v);
            } else if (layout.isChanged(i)) {
                a.removeAttr(LAYOUT + i);
            }
        }
        return a;
    }

    /** Description of the changed definite values of paragraph format layout. */
    static String getLayoutText(AppContext2 app, LayoutSettings layout) {
        List<String> text = new ArrayList<String>();
        for (int i = 0; i < LayoutSettings.NAMES.length; i++) {
            byte v = layout.get(i);
            // Uses the same definiteness rules as applyLayout, so the text describes exactly the
            // keys that format stores.
            if (layout.isChanged(i) && i == 6 && v >= 0) {
                text.add(LAYOUT_NAMES[i] + ": " + LayoutSettings.ALIGN_OPTIONS[v]);
            } else if (layout.isChanged(i) && i != 6 && v != 1) {
                // A value of 0 adds the prefix "不"; index 7 set to 0 reads "不孤行控制".
                text.add((v == 0 ? "不" : "") + LAYOUT_NAMES[i]);
            }
        }
        return String.join(", ", text);
    }

    /** Sets style name as the paragraph format in options (any style when name is empty). */
    static void applyCategory(DocSession session, StyleAttrs snapshot, StyleAttrs options, String name) {
        // Unlike the other builders this one changes options in place; snapshot is not used.
        if (name == null || name.isEmpty()) {
            options.removeAttr(STYLE);
        } else {
            options.setAttr(STYLE, intern(name));
        }
    }

    /** The document's style names (with built-in styles), sorted by name (the find style list). */
    static String[] getCategoryData(DocSession session) {
        session.getDocument().getParagraphSettings().getStyles();
        List<String> names = new ArrayList<String>();
        // Lists every style name the document's content knows, built-in ones included.
        for (Object n : Collections.list(session.getDocument().getContent().getStyleNames())) {
            names.add(n.toString());
        }
        // Sorted in natural String order, as the style list shows them.
        Collections.sort(names);
        return names.toArray(new String[0]);
    }

    /** A number: integers without a decimal point. */
    static String number(float v) {
        // 2.0 prints as "2" and 2.5 as "2.5".
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }
}
