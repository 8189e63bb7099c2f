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
 * Text, paragraph and page format commands of a text document (drop cap, enclosed characters, AutoCorrect, find and replace...),
 * passed on by DocumentCore.apply.
 */
public final class FormatCommands {
    /** Attribute name of enclosed characters, the value being [style 1 shrink text/2 enlarge symbol, enclosure]. */
    public static final String ENCLOSE = "enclose";

    /** Attribute name of drop caps (on a paragraph's first character), the value being [position 1 dropped/2 in margin, font, lines, distance from text (pt)]. */
    public static final String DROP_CAP = "dropCap";

    private FormatCommands() {
    }

    @SuppressWarnings("unchecked")
    static Object apply(DocumentCore doc, int code, int sub, Object data) {
        List<Object> list = data instanceof List ? (List<Object>) data : null;
        switch (code) {
            case 72: // Drop cap: [-, font, position 0 none/1 dropped/2 in margin, lines, distance from text, whether the position changed]
                dropCap(doc, (Integer) list.get(2), (String) list.get(1), (Integer) list.get(3), (Float) list.get(4));
                return null;
            case 44: // Enclosed characters: [text, style 0 none/1 shrink text/2 enlarge symbol, enclosure]; null when the text is empty
                enclose(doc, list);
                return null;
            case 38: // AutoFormat: rewrites the whole text by the program's options; with mode 1 the rewrites are recorded as revisions to review
                autoFormat(doc, emo.system.AppContext2.getInstance(null).getPreferences().getAutoFormatMode() == 1);
                return null;
            case app.print.layout.TypesettingDialog.LAYOUT: // Paragraph layout: sets the changed values on the selected paragraphs
                layout(doc, (app.text.format.LayoutSettings) data);
                return null;
            case app.textspacing.dialog.StyleDialog.FONT: // Character settings: sets the changed values on the selected text
                applyChars(doc, (app.core.format.CharSpacingSettings) data);
                return null;
            case app.barcode.dialog.OwnerWindow.POSITION: // Object position: the selected paragraphs become a frame placed at this position
                position(doc, (app.layout.position.FormatState) data);
                return null;
            case 49: // Drawing grid: records the settings; subcommand 1 also makes them the default for new documents
                doc.setSetting("drawingGrid", copyGrid(list));
                if (sub == 1) {
                    defaultGrid = copyGrid(list);
                }
                return null;
            case 95: // Inserts the text of an "自动文集" entry, replacing the selected text
                replace(doc, doc.getSelectionStart(), doc.getSelectionEnd(), (String) data, null);
                return null;
            default:
                return null;
        }
    }

    /**
     * First character of the caret's paragraph: a drop cap sets its font to font and its size to lines times, recording the settings; position 0 cancels it.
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
        SimpleAttributeSet attrs = withoutDropCap(old);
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

    /** Attributes old without a drop cap: the font and size from before it. */
    static SimpleAttributeSet withoutDropCap(AttributeSet old) {
        List<?> was = (List<?>) old.getAttribute(DROP_CAP);
        SimpleAttributeSet attrs = new SimpleAttributeSet(old);
        attrs.removeAttribute(DROP_CAP);
        if (was != null) {
            // Restore the font and size from before the drop cap
            attrs.removeAttribute(StyleConstants.FontFamily);
            attrs.removeAttribute(StyleConstants.FontSize);
            if (was.get(4) != null) {
                StyleConstants.setFontFamily(attrs, (String) was.get(4));
            }
            if (was.get(5) != null) {
                StyleConstants.setFontSize(attrs, (Integer) was.get(5));
            }
        }
        return attrs;
    }

    /**
     * Range {start, end} for enclosed characters: the selected text; with no selection, the enclosed character at (or right before) the caret.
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
     * Replaces the text in the range with list's text and adds the enclosure; style 0 adds none; list null removes the enclosures of the text in the range.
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

    /** Replaces the text from start to end with text (attributes attrs, may be null). */
    static void replace(DocumentCore doc, int start, int end, String text, AttributeSet attrs) {
        try {
            doc.getContent().replace(start, end - start, text, attrs);
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One AutoFormat change: start to end becomes text (null keeps the text), then attributes attrs are added. */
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

    /** Attribute name of hyperlinks, the value being the link address. */
    public static final String HYPERLINK = "hyperlink";

    /**
     * AutoFormat: by the "自动套用格式" options, turns straight quotes into smart quotes, fractions into fraction characters, double hyphens into dashes,
     * *text* and _text_ into bold and italic, ordinal suffixes into superscript, web addresses into hyperlinks, leading spaces into first-line indents,
     * and leading "* " and "- " into bullets. With review true the rewritten text is recorded as revisions to review (DocumentCore.addRevision).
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
                    // After CJK text: an opening quote when the count of the same quote before it in the paragraph is even, else a closing one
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
        // Of overlapping changes only the one found first (in option order) is kept; rewriting back to front leaves earlier positions unaffected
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
     * Layout of the selected paragraphs: values all paragraphs share (defaults where unset), 1 (undetermined) where they differ.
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

    /** Sets the changed values in s as attributes of the selected paragraphs. */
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

    /** Attribute names of character settings: scale (factor), signed spacing and position (pt), minimum size for kerning (pt, 0 for no kerning), snap to grid. */
    public static final String SCALE = "charScale", SPACING = "charSpacing", OFFSET = "charOffset", KERNING = "kerning",
        GRID = "snapToGrid";

    /**
     * Character settings of the selected text: values all runs share, undetermined where they differ (scale, spacing -1, mode -1, snap to grid 1).
     * With no selection, the text at the caret.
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

    /** Sets the changed values in s as attributes of the selected text (nothing changes with no selection). */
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

    /** Attribute name of frames (on paragraphs), the value being its position (FormatState). */
    public static final String FRAME = "frame";

    /** Frame positions of the selected paragraphs; paragraphs that are not frames take a new frame's default position. */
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
     * Initial values of the object position panel: the first selected paragraph's position (a copy); differing horizontal or vertical alignments or options are marked as mixed,
     * differing positions are left blank.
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

    /** Line height (pt): without layout, a paragraph's top is estimated at one line per paragraph. */
    private static final float LINE_HEIGHT = 15.6f;

    /**
     * Data for changing the reference: state (positionOf's result), page margins (setting pageMargins {left, top}, default 90 and 72 pt) and
     * the top of the first selected paragraph.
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

    /** Sets the changed values in s on the frame positions of the selected paragraphs. */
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

    /** Drawing grid settings for new documents (set by "默认"), null when never set. */
    private static List<Object> defaultGrid;

    /** Copy of drawing grid settings (float arrays copied separately). */
    private static List<Object> copyGrid(List<Object> params) {
        List<Object> copy = new ArrayList<Object>(params);
        copy.set(2, ((float[]) params.get(2)).clone());
        return copy;
    }

    /**
     * Parameters of the drawing grid dialog: the document's settings, else the defaults (those set by "默认", or from the margins, horizontal spacing half a size-5 character,
     * vertical spacing half a line, snap to grid, not shown). Units are the program options' measurement unit.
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
