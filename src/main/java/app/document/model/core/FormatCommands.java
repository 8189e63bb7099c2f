package app.document.model.core;

import app.editor.format.options.AutoFormatConfig;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 文字文档的文字、段落和页面格式命令（首字下沉、带圈字符、自动更正、查找和替换……），
 * 由 DocumentCore.apply 转来。
 */
public final class FormatCommands {
    /** 带圈字符的属性名，值为 [样式 1 缩小文字/2 增大圈号, 圈号]。 */
    public static final String ENCLOSE = "enclose";

    /** 首字下沉的属性名（段落第一个字上），值为 [位置 1 下沉/2 悬挂, 字体, 行数, 距正文（磅）]。 */
    public static final String DROP_CAP = "dropCap";

    private FormatCommands() {
    }

    @SuppressWarnings("unchecked")
    static Object apply(DocumentCore doc, int code, int sub, Object data) {
        List<Object> list = data instanceof List ? (List<Object>) data : null;
        switch (code) {
            case 72: // 首字下沉：[-, 字体, 位置 0 无/1 下沉/2 悬挂, 行数, 距正文, 位置是否改变]
                dropCap(doc, (Integer) list.get(2), (String) list.get(1), (Integer) list.get(3), (Float) list.get(4));
                return null;
            case 44: // 带圈字符：[文字, 样式 0 无/1 缩小文字/2 增大圈号, 圈号]；文字为空时为 null
                enclose(doc, list);
                return null;
            case 38: // 自动套用格式：按程序的选项改写全文；方式 1 时改写记为待审阅的修订
                autoFormat(doc, emo.system.AppContext2.getInstance(null).getPreferences().getAutoFormatMode() == 1);
                return null;
            case app.print.layout.TypesettingDialog.LAYOUT: // 段落版式：把改变了的值设到选定的各段落上
                layout(doc, (app.text.format.LayoutSettings) data);
                return null;
            case app.textspacing.dialog.StyleDialog.FONT: // 字符设置：把改变了的值设到选定的文字上
                applyChars(doc, (app.core.format.CharSpacingSettings) data);
                return null;
            case app.barcode.dialog.OwnerWindow.POSITION: // 对象位置：选定的段落成为按这个位置放置的图文框
                position(doc, (app.layout.position.FormatState) data);
                return null;
            case 49: // 绘图网格：记下设置；子命令 1 时同时作为新文档的缺省设置
                doc.setSetting("drawingGrid", copyGrid(list));
                if (sub == 1) {
                    defaultGrid = copyGrid(list);
                }
                return null;
            case 95: // 插入“自动文集”词条的文字：替换选定的文字
                replace(doc, doc.getSelectionStart(), doc.getSelectionEnd(), (String) data, null);
                return null;
            default:
                return null;
        }
    }

    /**
     * 插入点所在段落的第一个字：首字下沉时字体为 font、字号为 lines 倍，并记下设置；位置 0 时取消。
     */
    static void dropCap(DocumentCore doc, int position, String font, int lines, float distance) {
        DefaultStyledDocument content = doc.getContent();
        Element p = content.getParagraphElement(doc.getSelectionStart());
        int start = p.getStartOffset();
        if (p.getEndOffset() - start < 2) {
            return;
        }
        AttributeSet old = content.getCharacterElement(start).getAttributes();
        List<?> was = (List<?>) old.getAttribute(DROP_CAP);
        SimpleAttributeSet attrs = new SimpleAttributeSet(old);
        attrs.removeAttribute(DROP_CAP);
        attrs.removeAttribute(StyleConstants.FontFamily);
        attrs.removeAttribute(StyleConstants.FontSize);
        if (was != null) {
            // 恢复下沉前的字体和字号
            if (was.get(4) != null) {
                StyleConstants.setFontFamily(attrs, (String) was.get(4));
            }
            if (was.get(5) != null) {
                StyleConstants.setFontSize(attrs, (Integer) was.get(5));
            }
        }
        if (position != 0) {
            Object family = was != null ? was.get(4) : old.getAttribute(StyleConstants.FontFamily);
            Object size = was != null ? was.get(5) : old.getAttribute(StyleConstants.FontSize);
            List<Object> cap = new ArrayList<Object>(java.util.Arrays.asList(position, font, lines, distance, family,
                size));
            attrs.addAttribute(DROP_CAP, cap);
            StyleConstants.setFontFamily(attrs, font);
            StyleConstants.setFontSize(attrs, lines * (size != null ? (Integer) size : 12));
        }
        content.setCharacterAttributes(start, 1, attrs, true);
    }

    /**
     * 带圈字符要处理的范围 {起点, 终点}：选定的文字；没有选定时为插入点所在（或紧接其前）的带圈字符。
     */
    public static int[] enclosedRange(DocumentCore doc) {
        int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
        DefaultStyledDocument content = doc.getContent();
        for (int at = start; start == end && at >= Math.max(0, start - 1); at--) {
            Element run = content.getCharacterElement(at);
            if (run.getAttributes().isDefined(ENCLOSE)) {
                return new int[] {run.getStartOffset(), run.getEndOffset()};
            }
        }
        return new int[] {start, end};
    }

    /**
     * 把范围内的文字换成 list 的文字并加上圈号；样式 0 时不加圈号；list 为 null 时去掉范围内文字的圈号。
     */
    static void enclose(DocumentCore doc, List<Object> list) {
        int[] range = enclosedRange(doc);
        DefaultStyledDocument content = doc.getContent();
        SimpleAttributeSet attrs = new SimpleAttributeSet(content.getCharacterElement(range[0]).getAttributes());
        attrs.removeAttribute(ENCLOSE);
        if (list == null) {
            content.setCharacterAttributes(range[0], range[1] - range[0], attrs, true);
            return;
        }
        if ((Integer) list.get(1) != 0) {
            attrs.addAttribute(ENCLOSE, new ArrayList<Object>(list.subList(1, 3)));
        }
        replace(doc, range[0], range[1], (String) list.get(0), attrs);
        doc.select(range[0], range[0] + ((String) list.get(0)).length());
    }

    /** 把 start 到 end 的文字换成 text（属性 attrs，可为 null）。 */
    static void replace(DocumentCore doc, int start, int end, String text, AttributeSet attrs) {
        try {
            doc.getContent().replace(start, end - start, text, attrs);
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 自动套用格式的一处改动：start 到 end 换成 text（为 null 时不改文字），再加上属性 attrs。 */
    private static final class Change {
        final int start, end;

        final String text;

        final SimpleAttributeSet attrs = new SimpleAttributeSet();

        Change(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    /** 超链接的属性名，值为链接的地址。 */
    public static final String HYPERLINK = "hyperlink";

    /**
     * 自动套用格式：按“自动套用格式”的选项把直引号换成弯引号、分数换成分数字符、双连字符换成破折号、
     * *文字* 和 _文字_ 换成粗体和斜体、序号后缀设为上标、网址设为超链接、段首的空格换成首行缩进、
     * 段首的“* ”“- ”换成项目符号。review 为真时改写的文字记为待审阅的修订（DocumentCore.addRevision）。
     */
    static void autoFormat(DocumentCore doc, boolean review) {
        emo.system.AppContext2 host = emo.system.AppContext2.getInstance(null);
        String text = doc.getText();
        List<Change> found = new ArrayList<Change>();
        java.util.function.BiConsumer<String, java.util.function.Function<java.util.regex.Matcher, Change>> scan =
            (regex, make) -> {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex, java.util.regex.Pattern.MULTILINE)
                    .matcher(text);
                while (m.find()) {
                    found.add(make.apply(m));
                }
            };
        if (AutoFormatConfig.isStraightQuotes(host)) {
            scan.accept("[\"']", m -> {
                char before = m.start() == 0 ? ' ' : text.charAt(m.start() - 1);
                boolean open = Character.isWhitespace(before) || "([{\u201c\u2018".indexOf(before) >= 0;
                if (before >= '\u2e80') {
                    // 中日韩文字之后：段落中此前同种引号的个数为偶数时是前引号，否则是后引号
                    int from = text.lastIndexOf('\n', m.start() - 1) + 1;
                    char quote = m.group().charAt(0);
                    open = text.substring(from, m.start()).chars().filter(ch -> ch == quote).count() % 2 == 0;
                }
                return new Change(m.start(), m.end(), m.group().equals("\"") ? open ? "\u201c" : "\u201d"
                    : open ? "\u2018" : "\u2019");
            });
        }
        if (AutoFormatConfig.isFractionChar(host)) {
            scan.accept("(?<![\\d/])(1/2|1/4|3/4)(?![\\d/])", m -> new Change(m.start(), m.end(),
                m.group().equals("1/2") ? "\u00bd" : m.group().equals("1/4") ? "\u00bc" : "\u00be"));
        }
        if (AutoFormatConfig.isDashReplace(host)) {
            scan.accept("(?<!-)--(?!-)", m -> new Change(m.start(), m.end(), "\u2014"));
        }
        if (AutoFormatConfig.isBoldItalic(host)) {
            scan.accept("\\*([^*\\n]+)\\*|_([^_\\n]+)_", m -> {
                Change c = new Change(m.start(), m.end(), m.group(1) != null ? m.group(1) : m.group(2));
                StyleConstants.setBold(c.attrs, m.group(1) != null);
                StyleConstants.setItalic(c.attrs, m.group(2) != null);
                return c;
            });
        }
        if (AutoFormatConfig.isOrdinalSuperscript(host)) {
            scan.accept("\\b\\d+(st|nd|rd|th)\\b", m -> {
                Change c = new Change(m.start(1), m.end(1), null);
                StyleConstants.setSuperscript(c.attrs, true);
                return c;
            });
        }
        if (AutoFormatConfig.isHyperlinks(host)) {
            scan.accept("(https?://|www\\.)[^\\s\u201c\u201d\"]+", m -> {
                Change c = new Change(m.start(), m.end(), null);
                c.attrs.addAttribute(HYPERLINK, m.group().startsWith("www.") ? "http://" + m.group() : m.group());
                StyleConstants.setUnderline(c.attrs, true);
                StyleConstants.setForeground(c.attrs, java.awt.Color.BLUE);
                return c;
            });
        }
        if (AutoFormatConfig.isAutoBullets(host)) {
            scan.accept("^[*-] (?=\\S)", m -> new Change(m.start(), m.end(), "\u2022 "));
        }
        if (AutoFormatConfig.isParagraphIndent(host)) {
            scan.accept("^[ \u3000]{2,}(?=\\S)", m -> {
                Change c = new Change(m.start(), m.end(), "");
                float size = StyleConstants.getFontSize(
                    doc.getContent().getCharacterElement(m.start()).getAttributes());
                c.attrs.addAttribute(StyleConstants.FirstLineIndent,
                    (float) m.group().chars().mapToDouble(ch -> ch == ' ' ? size / 2 : size).sum());
                return c;
            });
        }
        // 重叠的改动只取先找到的（按选项的次序），再从后往前改写，前面的位置不受影响
        found.sort((a, b) -> a.start - b.start);
        List<Change> changes = new ArrayList<Change>();
        for (Change c : found) {
            if (changes.isEmpty() || c.start >= changes.get(changes.size() - 1).end) {
                changes.add(c);
            }
        }
        java.util.Collections.reverse(changes);
        DefaultStyledDocument content = doc.getContent();
        for (Change c : changes) {
            int end = c.end;
            if (c.text != null && !c.text.equals(text.substring(c.start, c.end))) {
                if (review) {
                    doc.addRevision(c.start, c.end - c.start, c.text);
                } else {
                    replace(doc, c.start, c.end, c.text,
                        content.getCharacterElement(c.start).getAttributes().copyAttributes());
                }
                end = c.start + c.text.length();
            }
            Object indent = c.attrs.getAttribute(StyleConstants.FirstLineIndent);
            if (indent != null) {
                SimpleAttributeSet para = new SimpleAttributeSet();
                para.addAttribute(StyleConstants.FirstLineIndent, indent);
                content.setParagraphAttributes(c.start, 0, para, false);
            } else if (c.attrs.getAttributeCount() > 0) {
                content.setCharacterAttributes(c.start, end - c.start, c.attrs, false);
            }
        }
    }

    /**
     * 选定的各段落的版式：各段落（没有设置时取缺省值）一致的值，不一致时为 1（不确定）。
     */
    public static app.text.format.LayoutSettings layoutOf(DocumentCore doc) {
        app.text.format.LayoutSettings s = new app.text.format.LayoutSettings();
        String[] names = app.text.format.LayoutSettings.NAMES;
        for (int i = 0; i < names.length; i++) {
            Byte common = null;
            for (int at = doc.getSelectionStart(); ; ) {
                Element p = doc.getContent().getParagraphElement(at);
                Object v = p.getAttributes().getAttribute(names[i]);
                byte b = v != null ? (Byte) v : app.text.format.LayoutSettings.DEFAULTS[i];
                common = common == null || common == b ? b : (byte) (i == 6 ? -1 : 1);
                at = p.getEndOffset();
                if (at > doc.getSelectionEnd() || at >= doc.getContent().getLength() + 1) {
                    break;
                }
            }
            s.set(i, common);
        }
        return s;
    }

    /** 把 s 中改变了的值设为选定的各段落的属性。 */
    static void layout(DocumentCore doc, app.text.format.LayoutSettings s) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        for (int i = 0; i < app.text.format.LayoutSettings.NAMES.length; i++) {
            if (s.isChanged(i)) {
                attrs.addAttribute(app.text.format.LayoutSettings.NAMES[i], s.get(i));
            }
        }
        int start = doc.getSelectionStart();
        doc.getContent().setParagraphAttributes(start, doc.getSelectionEnd() - start, attrs, false);
    }

    /** 字符设置的属性名：缩放（倍数）、有符号的间距和位置（磅）、调整字间距的最小字号（磅，0 为不调整）、对齐网格。 */
    public static final String SCALE = "charScale", SPACING = "charSpacing", OFFSET = "charOffset", KERNING = "kerning",
        GRID = "snapToGrid";

    /**
     * 选定文字的字符设置：各段文字一致的值，不一致的为不确定（缩放、字间距 -1，方式 -1，对齐网格 1）。
     * 没有选定时取插入点处的文字。
     */
    public static app.core.format.CharSpacingSettings charsOf(DocumentCore doc) {
        app.core.format.CharSpacingSettings s = new app.core.format.CharSpacingSettings(true);
        int start = doc.getSelectionStart(), end = Math.max(doc.getSelectionEnd(), start + 1);
        Object[] first = null;
        boolean[] mixed = new boolean[5];
        for (int at = start; at < end && at <= doc.getContent().getLength(); ) {
            Element run = doc.getContent().getCharacterElement(at);
            AttributeSet a = run.getAttributes();
            Object[] v = {a.getAttribute(SCALE) != null ? a.getAttribute(SCALE) : 1f,
                a.getAttribute(SPACING) != null ? a.getAttribute(SPACING) : 0f,
                a.getAttribute(OFFSET) != null ? a.getAttribute(OFFSET) : 0f,
                a.getAttribute(KERNING) != null ? a.getAttribute(KERNING) : 0f,
                a.getAttribute(GRID) != null ? a.getAttribute(GRID) : Boolean.TRUE};
            for (int i = 0; first != null && i < 5; i++) {
                mixed[i] |= !v[i].equals(first[i]);
            }
            first = first == null ? v : first;
            at = run.getEndOffset();
        }
        float spacing = (Float) first[1], offset = (Float) first[2];
        s.setZoom(mixed[0] ? -1 : (Float) first[0]);
        s.setSpacingMode(mixed[1] ? -1 : spacing > 0 ? 1 : spacing < 0 ? 2 : 0);
        s.setSpacing(mixed[1] ? 0 : Math.abs(spacing));
        s.setOffsetMode(mixed[2] ? -1 : offset > 0 ? 1 : offset < 0 ? 2 : 0);
        s.setOffset(mixed[2] ? 0 : Math.abs(offset));
        s.setKerning(mixed[3] ? -1 : (Float) first[3]);
        s.setKerningMode(mixed[4] ? 1 : (Boolean) first[4] ? 2 : 0);
        return s;
    }

    /** 把 s 中改变了的值设为选定文字的属性（没有选定时不改）。 */
    static void applyChars(DocumentCore doc, app.core.format.CharSpacingSettings s) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        if (s.isZoomChanged() && s.getZoom() > 0) {
            attrs.addAttribute(SCALE, s.getZoom());
        }
        if ((s.isSpacingChanged() || s.isSpacingModeChanged()) && s.getSpacingMode() >= 0) {
            attrs.addAttribute(SPACING, s.getSignedSpacing());
        }
        if ((s.isOffsetChanged() || s.isOffsetModeChanged()) && s.getOffsetMode() >= 0) {
            attrs.addAttribute(OFFSET, s.getSignedOffset());
        }
        if (s.isKerningChanged() && s.getKerning() >= 0) {
            attrs.addAttribute(KERNING, s.getKerning());
        }
        if (s.isKerningModeChanged() && s.getKerningMode() != 1) {
            attrs.addAttribute(GRID, s.getKerningMode() == 2);
        }
        int start = doc.getSelectionStart();
        doc.getContent().setCharacterAttributes(start, doc.getSelectionEnd() - start, attrs, false);
    }

    /** 图文框的属性名（段落上），值为它的位置（FormatState）。 */
    public static final String FRAME = "frame";

    /** 选定的各段落的图文框位置，不是图文框的段落取新图文框的缺省位置。 */
    private static List<app.layout.position.FormatState> frames(DocumentCore doc) {
        List<app.layout.position.FormatState> list = new ArrayList<app.layout.position.FormatState>();
        Element root = doc.getContent().getDefaultRootElement();
        int last = root.getElementIndex(doc.getSelectionEnd());
        for (int i = root.getElementIndex(doc.getSelectionStart()); i <= last; i++) {
            Object f = root.getElement(i).getAttributes().getAttribute(FRAME);
            list.add(f != null ? (app.layout.position.FormatState) f : new app.layout.position.FormatState());
        }
        return list;
    }

    /**
     * 对象位置面板的初始值：第一个选定段落的位置（副本）；各段落的水平、垂直对齐或选项不一致时记为不一致，
     * 位置不一致时为空白。
     */
    public static app.layout.position.FormatState positionOf(DocumentCore doc) {
        List<app.layout.position.FormatState> all = frames(doc);
        app.layout.position.FormatState s = all.get(0).clone(), f;
        for (int i = 1; i < all.size(); i++) {
            f = all.get(i);
            s.setHorizontalMixed(s.isHorizontalMixed() || f.getHorizontalAlign() != s.getHorizontalAlign()
                || f.getHorizontalRelative() != s.getHorizontalRelative());
            s.setVerticalMixed(s.isVerticalMixed() || f.getVerticalAlign() != s.getVerticalAlign()
                || f.getVerticalRelative() != s.getVerticalRelative());
            s.setHorizontalPositionBlank(s.isHorizontalPositionBlank()
                || f.getHorizontalPosition() != s.getHorizontalPosition());
            s.setVerticalPositionBlank(s.isVerticalPositionBlank() || f.getVerticalPosition() != s.getVerticalPosition());
            byte[][] options = {{s.getMoveWithText(), f.getMoveWithText()}, {s.getLockAnchor(), f.getLockAnchor()},
                {s.getAllowOverlap(), f.getAllowOverlap()}, {s.getLayoutInCell(), f.getLayoutInCell()}};
            s.setMoveWithText(options[0][0] == options[0][1] ? options[0][0] : 1);
            s.setLockAnchor(options[1][0] == options[1][1] ? options[1][0] : 1);
            s.setAllowOverlap(options[2][0] == options[2][1] ? options[2][0] : 1);
            s.setLayoutInCell(options[3][0] == options[3][1] ? options[3][0] : 1);
        }
        return s;
    }

    /** 行高（磅）：没有排版时，段落顶端按每段一行估算。 */
    private static final float LINE_HEIGHT = 15.6f;

    /**
     * 换参照用的数据：state（positionOf 的结果）、页边距（设置 pageMargins {左, 上}，缺省 90、72 磅）和
     * 第一个选定段落的顶端。
     */
    public static app.layout.position.AlignSettings alignSettingsOf(DocumentCore doc,
        app.layout.position.FormatState state) {
        float[] margins = doc.getSetting("pageMargins") != null ? (float[]) doc.getSetting("pageMargins")
            : new float[] {90, 72};
        int paragraph = doc.getContent().getDefaultRootElement().getElementIndex(doc.getSelectionStart());
        boolean[] mixed = {state.getMoveWithText() == 1, state.getLockAnchor() == 1, state.getAllowOverlap() == 1,
            state.getLayoutInCell() == 1};
        return new app.layout.position.AlignSettings(state, mixed, margins[0], margins[1],
            margins[1] + paragraph * LINE_HEIGHT);
    }

    /** 把 s 中改变了的值设到选定的各段落的图文框位置上。 */
    static void position(DocumentCore doc, app.layout.position.FormatState s) {
        Element root = doc.getContent().getDefaultRootElement();
        List<app.layout.position.FormatState> all = frames(doc);
        int first = root.getElementIndex(doc.getSelectionStart());
        for (int i = 0; i < all.size(); i++) {
            app.layout.position.FormatState f = all.get(i).clone();
            f.setHorizontalAlign(s.isHorizontalAlignChanged() ? s.getHorizontalAlign() : f.getHorizontalAlign());
            f.setHorizontalRelative(s.isHorizontalRelativeChanged() ? s.getHorizontalRelative() : f.getHorizontalRelative());
            f.setHorizontalPosition(s.isHorizontalPositionChanged() && !s.isHorizontalPositionBlank()
                ? s.getHorizontalPosition() : f.getHorizontalPosition());
            f.setVerticalAlign(s.isVerticalAlignChanged() ? s.getVerticalAlign() : f.getVerticalAlign());
            f.setVerticalRelative(s.isVerticalRelativeChanged() ? s.getVerticalRelative() : f.getVerticalRelative());
            f.setVerticalPosition(s.isVerticalPositionChanged() && !s.isVerticalPositionBlank()
                ? s.getVerticalPosition() : f.getVerticalPosition());
            f.setMoveWithText(s.isMoveWithTextChanged() ? s.getMoveWithText() : f.getMoveWithText());
            f.setLockAnchor(s.isLockAnchorChanged() ? s.getLockAnchor() : f.getLockAnchor());
            f.setAllowOverlap(s.isAllowOverlapChanged() ? s.getAllowOverlap() : f.getAllowOverlap());
            f.setLayoutInCell(s.isLayoutInCellChanged() ? s.getLayoutInCell() : f.getLayoutInCell());
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(FRAME, f);
            Element p = root.getElement(first + i);
            doc.getContent().setParagraphAttributes(p.getStartOffset(), 0, attrs, false);
        }
    }

    /** 新文档的绘图网格设置（“默认”按钮设的），没有设过时为 null。 */
    private static List<Object> defaultGrid;

    /** 绘图网格设置的副本（浮点数组另行复制）。 */
    private static List<Object> copyGrid(List<Object> params) {
        List<Object> copy = new ArrayList<Object>(params);
        copy.set(2, ((float[]) params.get(2)).clone());
        return copy;
    }

    /**
     * 绘图网格对话框的参数：文档的设置，没有时为缺省设置（“默认”设过的，或按页边距起算、水平间距半个五号字、
     * 垂直间距半行、对齐网格、不显示）。单位取程序选项的度量单位。
     */
    @SuppressWarnings("unchecked")
    public static java.util.Vector<Object> gridOf(DocumentCore doc, int unit) {
        List<Object> saved = (List<Object>) doc.getSetting("drawingGrid");
        saved = saved != null ? saved : defaultGrid;
        if (saved != null) {
            java.util.Vector<Object> v = new java.util.Vector<Object>(copyGrid(saved));
            v.set(0, unit);
            return v;
        }
        float[] margins = doc.getSetting("pageMargins") != null ? (float[]) doc.getSetting("pageMargins")
            : new float[] {90, 72};
        return new java.util.Vector<Object>(java.util.Arrays.asList(unit, false,
            new float[] {1, 1, margins[0], margins[1], 5.25f, 7.8f, margins[0], margins[1]}, true, null, 1, 1, true,
            false, false, null, java.awt.Color.LIGHT_GRAY));
    }
}
