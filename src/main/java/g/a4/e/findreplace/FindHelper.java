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
 * 查找对话框的帮助：定位的列表、选区的类型，以及查找和替换的格式。格式记在 StyleAttrs 中：键为 KEYS 的序号
 * （1 到 5 为文字的字符设置，6 到 20 为段落版式，21 制表位，22 段落样式），值为数值，制表位和样式为 VALUES 中的序号。
 */
final class FindHelper {
    private FindHelper() {
    }

    /** 格式的键对应的属性名；0 不用。 */
    static final Object[] KEYS = new Object[23];

    /** 字符设置和段落样式、制表位的键。 */
    static final int SCALE = 1, GRID = 5, LAYOUT = 6, TABS = 21, STYLE = 22;

    static {
        Object[] chars = {FormatCommands.SCALE, FormatCommands.SPACING, FormatCommands.OFFSET, FormatCommands.KERNING,
            FormatCommands.GRID};
        System.arraycopy(chars, 0, KEYS, SCALE, chars.length);
        System.arraycopy(LayoutSettings.NAMES, 0, KEYS, LAYOUT, LayoutSettings.NAMES.length);
        KEYS[TABS] = StyleConstants.TabSet;
        KEYS[STYLE] = StyleConstants.ResolveAttribute;
    }

    /** 版式各值的说明。 */
    private static final String[] LAYOUT_NAMES = {"按中文习惯控制首尾字符", "允许西文在单词中间换行", "允许标点溢出边界",
        "允许行首标点压缩", "自动调整中文与西文的间距", "自动调整中文与数字的间距", "文本对齐方式", "孤行控制", "段中不分页",
        "与下段同页", "段前分页", "按音节断行", "取消行号", "保留项", "拉长字符模式"};

    /** 制表位对齐方式（0..4）的说明和 TabStop 常量。 */
    private static final String[] TAB_ALIGN = {"左对齐", "居中", "右对齐", "小数点对齐", "竖线对齐"};

    private static final String ALIGN = "\0\2\1\4\5";

    /** 格式中的制表位、样式名。 */
    private static final List<Object> VALUES = new ArrayList<Object>();

    /** getStyleText 算出、还没有取走的字符格式。 */
    private static StyleAttrs pending;

    private static synchronized int intern(Object value) {
        int i = VALUES.indexOf(value);
        if (i < 0) {
            VALUES.add(value);
            i = VALUES.size() - 1;
        }
        return i;
    }

    /** 格式 a 中键 key 的值，没有时为 null。 */
    static Object valueOf(StyleAttrs a, int key) {
        if (a == null || !StyleUtil.hasAttr(a.getAttrs(), key)) {
            return null;
        }
        int v = StyleUtil.getAttr(a.getAttrs(), key, 0);
        return key < GRID ? (Object) Float.intBitsToFloat(v) : key == GRID ? (Object) (v != 0)
            : key < TABS ? (Object) (byte) v : VALUES.get(v);
    }

    /** 文字或段落的属性 set 中键 key 的值，没有设置时为缺省值；段落样式为 doc 中 pos 处段落的样式名。 */
    private static Object actual(DocumentCore doc, int pos, AttributeSet set, int key) {
        if (key == STYLE) {
            Style s = doc.getContent().getLogicalStyle(pos);
            return s == null ? null : s.getName();
        }
        Object v = set.getAttribute(KEYS[key]);
        return v != null || key == TABS ? v : key == SCALE ? (Object) 1f : key == GRID ? (Object) Boolean.TRUE
            : key < GRID ? (Object) 0f : (Object) LayoutSettings.DEFAULTS[key - LAYOUT];
    }

    /** 正文 start 到 end 的文字是否合字符格式 chars 和段落格式 paras（为 null 或没有设置的键不限）。 */
    static boolean matches(DocumentCore doc, int start, int end, StyleAttrs chars, StyleAttrs paras) {
        for (int pos = start; pos < Math.max(end, start + 1); ) {
            Element run = doc.getContent().getCharacterElement(pos);
            Element para = doc.getContent().getParagraphElement(pos);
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

    /** 把字符格式 chars 和段落格式 paras 用到正文 start 到 end 的文字和它所在的段落上。 */
    static void apply(DocumentCore doc, int start, int end, StyleAttrs chars, StyleAttrs paras) {
        SimpleAttributeSet text = new SimpleAttributeSet(), para = new SimpleAttributeSet();
        for (int key = 1; key < STYLE; key++) {
            Object v = valueOf(key < LAYOUT ? chars : paras, key);
            if (v != null) {
                (key < LAYOUT ? text : para).addAttribute(KEYS[key], v);
            }
        }
        doc.getContent().setCharacterAttributes(start, end - start, text, false);
        doc.getContent().setParagraphAttributes(start, end - start, para, false);
        Object style = valueOf(paras, STYLE);
        Style s = style == null ? null : doc.getContent().getStyle((String) style);
        if (s != null) {
            doc.getContent().setLogicalStyle(start, s);
        }
    }

    /** 打开定位：从插入点开始定位。 */
    static void initLocate(DocSession session) {
        session.getEditView().setLocated((int) session.getSelectionStart(), (int) session.getSelectionStart());
    }

    /** 只能定位的文档：受窗体保护（方式 3）的文档只能在各项之间移动。 */
    static boolean isLocateOnly(DocSession session) {
        return session != null && DocumentAccess.getCurrentProtection(session.getDocument()) == 3;
    }

    /** 文档的书签名（定位“书签”的列表），按名称排序；扩展方式中包括隐藏书签。 */
    static Vector getSectionNames(DocSession session) {
        IndexTable table = session.getDocument().getIndexTable(0);
        IndexEntry[] entries = app.frame.AppConfig.isExtended() ? table.getEntriesEx() : table.getEntries();
        Vector<String> names = new Vector<String>();
        for (int i = 0; entries != null && i < entries.length; i++) {
            names.add(entries[i].getName());
        }
        return names;
    }

    /** 文档中批注的作者，按名称排序。 */
    static String[] getReviewerNames(DocSession session) {
        TreeSet<String> names = new TreeSet<String>();
        for (core.review.comment.Comment c : CommentManager.of(session.getDocument()).getComments(0, Long.MAX_VALUE)) {
            names.add(c.author());
        }
        return names.toArray(new String[0]);
    }

    /** 选区的类型：2 选定了图形，1 插入点在脚注尾注中，0 在正文中。 */
    static int getSelectionType(DocSession session) {
        ISolidObject[] shapes = getShapeSelection(session);
        return shapes != null && shapes.length > 0 ? 2 : session.getDocument().getArea((int) session.getSelectionStart());
    }

    /** 选定的图形，没有时为空。 */
    static ISolidObject[] getShapeSelection(DocSession session) {
        return engine.wp.edit.shape.ShapeMediatorImpl.of(session.getDocument()).getSelectedObjects();
    }

    /** 选定的单个图形，没有选定或选定了多个时为 null。 */
    static ISolidObject getSelectedShape(DocSession session, ISolidObject[] selection) {
        return selection != null && selection.length == 1 ? selection[0] : null;
    }

    /** 制表位格式的说明（位置以磅计），没有时为空。 */
    static String getColorText(DocumentCore doc, short[] tabs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; tabs != null && i + 2 < tabs.length; i += 3) {
            s.append(s.length() == 0 ? "制表位: " : ", ").append(number(tabs[i] / 20f)).append(" 磅 ")
                .append(TAB_ALIGN[tabs[i + 1]]);
        }
        return s.toString();
    }

    /** 以制表位 tabs（每个三个数：位置（缇）、对齐、前导符）为段落格式，加到 options 上。 */
    static StyleAttrs applyColor(DocSession session, StyleAttrs options, short[] tabs) {
        StyleAttrs a = (StyleAttrs) options.clone();
        if (tabs == null) {
            a.removeAttr(TABS);
            return a;
        }
        TabStop[] stops = new TabStop[tabs.length / 3];
        for (int i = 0; i < stops.length; i++) {
            stops[i] = new TabStop(tabs[3 * i] / 20f, ALIGN.charAt(tabs[3 * i + 1]), tabs[3 * i + 2]);
        }
        a.setAttr(TABS, intern(new TabSet(stops)));
        return a;
    }

    /**
     * 以字符设置 s 中确定的值为字符格式（代替 old 中的字符格式），记下等 takeAttrs 取走，返回它的说明。
     */
    static String getStyleText(DocSession session, StyleAttrs old, CharSpacingSettings s) {
        StyleAttrs a = (StyleAttrs) old.clone();
        for (int key = SCALE; key <= GRID; key++) {
            a.removeAttr(key);
        }
        List<String> text = new ArrayList<String>();
        if (s.getZoom() > 0) {
            a.setAttr(SCALE, Float.floatToIntBits(s.getZoom()));
            text.add("缩放 " + Math.round(s.getZoom() * 100) + "%");
        }
        if (s.getSpacingMode() >= 0) {
            float v = s.getSignedSpacing();
            a.setAttr(SCALE + 1, Float.floatToIntBits(v));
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
        if (s.getKerningMode() != 1) {
            a.setAttr(GRID, s.getKerningMode() == 2 ? 1 : 0);
            text.add(s.getKerningMode() == 2 ? "对齐网格" : "不对齐网格");
        }
        pending = a;
        return String.join(", ", text);
    }

    /** 取走 getStyleText 算出的字符格式。 */
    static StyleAttrs takeAttrs() {
        StyleAttrs a = pending != null ? pending : new StyleAttrs();
        pending = null;
        return a;
    }

    /** 把版式 layout 中改变了的值加到段落格式 options 上（改为不确定的值去掉）。 */
    static StyleAttrs applyLayout(DocSession session, StyleAttrs options, LayoutSettings layout) {
        StyleAttrs a = (StyleAttrs) options.clone();
        for (int i = 0; i < LayoutSettings.NAMES.length; i++) {
            byte v = layout.get(i);
            if (layout.isChanged(i) && (i == 6 ? v >= 0 : v != 1)) {
                a.setAttr(LAYOUT + i, v);
            } else if (layout.isChanged(i)) {
                a.removeAttr(LAYOUT + i);
            }
        }
        return a;
    }

    /** 段落格式 layout 中改变了的确定值的说明。 */
    static String getLayoutText(AppContext2 app, LayoutSettings layout) {
        List<String> text = new ArrayList<String>();
        for (int i = 0; i < LayoutSettings.NAMES.length; i++) {
            byte v = layout.get(i);
            if (layout.isChanged(i) && i == 6 && v >= 0) {
                text.add(LAYOUT_NAMES[i] + ": " + LayoutSettings.ALIGN_OPTIONS[v]);
            } else if (layout.isChanged(i) && i != 6 && v != 1) {
                text.add((v == 0 ? "不" : "") + LAYOUT_NAMES[i]);
            }
        }
        return String.join(", ", text);
    }

    /** 以样式 name 为段落格式（name 为空时不限样式），改在 options 上。 */
    static void applyCategory(DocSession session, StyleAttrs snapshot, StyleAttrs options, String name) {
        if (name == null || name.isEmpty()) {
            options.removeAttr(STYLE);
        } else {
            options.setAttr(STYLE, intern(name));
        }
    }

    /** 文档的样式名（连同内置样式），按名称排序（查找样式的列表）。 */
    static String[] getCategoryData(DocSession session) {
        session.getDocument().getParagraphSettings().getStyles();
        List<String> names = new ArrayList<String>();
        for (Object n : Collections.list(session.getDocument().getContent().getStyleNames())) {
            names.add(n.toString());
        }
        Collections.sort(names);
        return names.toArray(new String[0]);
    }

    /** 数：整数不带小数点。 */
    static String number(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }
}
