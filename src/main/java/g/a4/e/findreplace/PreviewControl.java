package g.a4.e.findreplace;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.data.comment.CommentManager;
import app.ribbon.model.protect.ProtectionUtil;
import app.text.field.entry.IndexEntry;
import app.text.model.StyleAttrs;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;
import emo.system.MessageBox;
import g.a4.e.a9.RegionInfo;
import g.a4.e.a9.RegionUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Control of the find dialog: find, replace, replace all, find all and go to in the body of the session's text document. Option flags are the dialog's
 * searchFlags: 1 match case, 4 whole words, 8 wildcards, 0x30 direction (0 down, 0x10 up, 0x20 all), 0x200 match full/half width,
 * 0x800 has replace format, 0x30000 find highlight (0x10000 highlighted, 0 not highlighted, 0x20000 any), 0xC00000 replace
 * highlight (0x400000 add, 0 remove, 0x800000 unchanged), 0x0E000000 find-all scope (0 current selection, 1 main document,
 * 2 headers and footers, 3 footnotes, 4 endnotes), 0x10000000 keep find-all highlighting (else removed at the next find or replace).
 * Special characters starting with ^ and wildcards in the find text are written as word processors write them.
 */
class PreviewControl {
    private final AppContext2 app;

    private final FindReplaceDialog dialog;

    private DocSession session;

    private boolean silent;

    private int found;

    /** Current selection scope {start, end}. */
    private int[] scope = {0, 0};

    /** Highlight color (added when replacing). */
    private static final Color HIGHLIGHT = Color.YELLOW;

    /** Characters stood for by special characters ^x (usable in both find and replace). */
    private static final String CODES = "ptn+=lms%v", CHARS = "\n\t\u000E\u2014\u2013\u000B\f\u00A0\u00A7\u00B6";

    PreviewControl(AppContext2 app, FindReplaceDialog dialog) {
        this.app = app;
        this.dialog = dialog;
        session = DocumentAccess.getActiveSession(app);
    }

    DocSession getContext() {
        return session;
    }

    void setSession(DocSession session) {
        this.session = session;
    }

    /** When silent, results such as not found show only in the status bar, without a message box. */
    void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** The session's document; the document window's caret is handed to the document first. */
    private DocumentCore doc() {
        session.getEditView();
        return session.getDocument();
    }

    long getSelectionStart() {
        return doc().getSelectionStart();
    }

    long getSelectionEnd() {
        return doc().getSelectionEnd();
    }

    String getSelectedText() {
        DocumentCore doc = doc();
        return doc.getText().substring(doc.getSelectionStart(), doc.getSelectionEnd());
    }

    /** Object kind of the selected shape (0 picture), -1 if no single shape is selected. */
    int getObjectType() {
        ISolidObject s = FindHelper.getSelectedShape(session, FindHelper.getShapeSelection(session));
        return s == null ? -1 : s.getObjectType();
    }

    int getShapeType(Object shape) {
        return shape instanceof ISolidObject ? ((ISolidObject) shape).getShapeType() : -1;
    }

    /**
     * Find-all scopes: "当前选择范围" when text is selected, "主文档", and the document's headers and footers, footnotes, endnotes. With update true, first records
     * the current selection as the current selection scope.
     */
    Vector getScopeItems(boolean update) {
        DocumentCore doc = doc();
        if (update) {
            scope = new int[] {doc.getSelectionStart(), doc.getSelectionEnd()};
        }
        Vector<String> items = new Vector<String>();
        if (scope[1] > scope[0]) {
            items.add("当前选择范围");
        }
        items.add("主文档");
        if (doc.findStory(DocumentCore.HEADER) != null || doc.findStory(DocumentCore.FOOTER) != null) {
            items.add("页眉和页脚");
        }
        for (String[] note : new String[][] {{"footnotes", "脚注"}, {"endnotes", "尾注"}}) {
            if (!paragraphs(doc, note[0]).isEmpty()) {
                items.add(note[1]);
            }
        }
        return items;
    }

    /** Paragraphs {start, end} of the body with note kind note (null for not a note). */
    private static List<int[]> paragraphs(DocumentCore doc, String note) {
        List<int[]> list = new ArrayList<int[]>();
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            Element p = doc.getParagraph(i);
            if (java.util.Objects.equals(note, p.getAttributes().getAttribute(DocumentCore.NOTE))) {
                list.add(new int[] {p.getStartOffset(), Math.min(p.getEndOffset(), doc.getContent().getLength())});
            }
        }
        return list;
    }

    /**
     * Finds the next match from the selection in the direction and selects it. In direction "全部", wraps from the document end to the start; done when back at the start position.
     */
    boolean find(int flags, String text, StyleAttrs chars, StyleAttrs paras) {
        DocumentCore doc = doc();
        if ((flags & 0x10000000) == 0) {
            session.getEditView().setFound(null);
        }
        session.setFindMode(!silent);
        Pattern p = pattern(flags, text);
        String all = text(doc, flags);
        int dir = flags & 0x30;
        String key = flags + text;
        Object[] round = FindCache.entry instanceof Object[] && ((Object[]) FindCache.entry)[0] == doc
            && key.equals(((Object[]) FindCache.entry)[3]) ? (Object[]) FindCache.entry : null;
        if (round == null) {
            FindCache.entry = round = new Object[] {doc, doc.getSelectionStart(), false, key};
        }
        int[] m = dir == 0x10 ? previous(doc, all, p, doc.getSelectionStart(), flags, chars, paras)
            : next(doc, all, p, doc.getSelectionEnd(), all.length(), flags, chars, paras);
        if (m == null && dir == 0x20 && !(Boolean) round[2]) {
            round[2] = true;
            m = next(doc, all, p, 0, all.length(), flags, chars, paras);
        }
        if (m != null && dir == 0x20 && (Boolean) round[2] && m[0] >= (Integer) round[1]) {
            m = null;
        }
        if (m == null) {
            FindCache.entry = null;
            report(dir == 0 ? "c10541" : dir == 0x10 ? "c10543" : "c10542", null, null);
            return false;
        }
        select(doc, m[0], m[1]);
        return true;
    }

    /** If the selected text matches, replaces it with replace, then finds the next; returns whether a next match was found. */
    boolean replace(int flags, String text, StyleAttrs chars, StyleAttrs paras, String replace, StyleAttrs newChars,
        StyleAttrs newParas) {
        DocumentCore doc = doc();
        int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
        Pattern p = pattern(flags, text);
        Matcher m = p == null ? null : p.matcher(text(doc, flags)).region(start, end).useTransparentBounds(true);
        if (start < end && (m == null || m.matches()) && matches(doc, start, end, flags, chars, paras)
            && editable(doc, start, end)) {
            String r = expand(flags, replace, doc.getText(), m == null ? null : m.toMatchResult(), start, end);
            replaceRange(doc, start, end, r, flags, newChars, newParas);
            doc.select(start + r.length(), start + r.length());
        }
        return find(flags, text, chars, paras);
    }

    /**
     * Replaces all matching text in the range (whole text in direction "全部", from the selection to the end going down, from the start to the selection going up) with replace,
     * skipping text that cannot be changed (protected); reports the count and returns whether anything was replaced.
     */
    boolean replaceAll(int flags, String text, StyleAttrs chars, StyleAttrs paras, String replace, StyleAttrs newChars,
        StyleAttrs newParas) {
        DocumentCore doc = doc();
        String all = text(doc, flags), original = doc.getText();
        int dir = flags & 0x30, from = dir == 0 ? doc.getSelectionStart() : 0;
        int to = dir == 0x10 ? doc.getSelectionEnd() : all.length();
        List<int[]> hits = new ArrayList<int[]>();
        List<String> texts = new ArrayList<String>();
        Pattern p = pattern(flags, text);
        for (int[] m = next(doc, all, p, from, to, flags, chars, paras); m != null;
            m = next(doc, all, p, Math.max(m[1], m[0] + 1), to, flags, chars, paras)) {
            if (editable(doc, m[0], m[1])) {
                Matcher r = p == null ? null : p.matcher(all).region(m[0], m[1]).useTransparentBounds(true);
                hits.add(m);
                texts.add(expand(flags, replace, original, r != null && r.matches() ? r.toMatchResult() : null, m[0],
                    m[1]));
            }
        }
        for (int i = hits.size() - 1; i >= 0; i--) {
            replaceRange(doc, hits.get(i)[0], hits.get(i)[1], texts.get(i), flags, newChars, newParas);
        }
        int caret = Math.min(doc.getSelectionStart(), doc.getContent().getLength());
        doc.select(caret, caret);
        report("c10544", String.valueOf(hits.size()), null);
        return !hits.isEmpty();
    }

    /** Whether start to end can be changed: inside editable ranges under document protection, never in a read-only official document field. */
    private static boolean editable(DocumentCore doc, int start, int end) {
        RegionInfo region = RegionUtil.getRegion(doc, start);
        return ProtectionUtil.canEdit(doc, start, end) && (region == null || !region.isProtected());
    }

    /**
     * Finds all matching text in the scope (0x0E000000 of flags), highlights matches in the body in the view and selects the first; returns the
     * matches {start, end} in the body, or null if none was found.
     */
    Object findAll(int flags, String text, StyleAttrs chars, StyleAttrs paras) {
        DocumentCore doc = doc();
        Pattern p = pattern(flags, text);
        int range = flags >> 25 & 7;
        List<int[]> spans = new ArrayList<int[]>(), hits = new ArrayList<int[]>();
        if (range == 0) {
            spans.add(scope[1] > scope[0] ? scope : new int[] {0, doc.getContent().getLength()});
        } else if (range != 2) {
            spans = paragraphs(doc, range == 1 ? null : range == 3 ? "footnotes" : "endnotes");
        }
        String all = text(doc, flags);
        for (int[] span : spans) {
            for (int[] m = next(doc, all, p, span[0], span[1], flags, chars, paras); m != null;
                m = next(doc, all, p, Math.max(m[1], m[0] + 1), span[1], flags, chars, paras)) {
                hits.add(m);
            }
        }
        found = hits.size();
        for (long tag : range == 2 ? new long[] {DocumentCore.HEADER, DocumentCore.FOOTER} : new long[0]) {
            javax.swing.text.Document story = doc.findStory(tag);
            Matcher m = story == null || p == null ? null : p.matcher(fold(doc.getText(tag, story.getLength()), flags));
            while (m != null && m.find()) {
                found += m.end() > m.start() ? 1 : 0;
            }
        }
        session.getEditView().setFound(hits);
        if (!hits.isEmpty()) {
            select(doc, hits.get(0)[0], hits.get(0)[1]);
        }
        return found == 0 ? null : hits;
    }

    int getFoundCount() {
        return found;
    }

    void locateNext(Object unused, int index, String value, String input, FindReplaceDialog dialog) {
        locate(index, value, input, true);
    }

    void locatePrevious(Object unused, int index, String value, String input, FindReplaceDialog dialog) {
        locate(index, value, input, false);
    }

    /**
     * Goes to an item of kind index: bookmarks by name value; with input input, item n, and +n, -n the nth item after or before the current one;
     * otherwise the item after (forward) or before the caret, wrapping at the end. For fields and objects value is a name or kind, taken as input when it starts
     * with a digit, + or -; for reviewers value limits the comment author.
     */
    private void locate(int index, String value, String input, boolean forward) {
        DocumentCore doc = doc();
        String name = g.z.b.b.FindStrings.locateTargets[index];
        if (index == 7 || index == 11) {
            input = value.matches("[+\\-0-9].*") ? value : "";
            value = input.isEmpty() ? value : "";
        }
        List<int[]> targets = targets(doc, index, value);
        if (targets.isEmpty()) {
            report("c10545", index == 3 ? "书签“" + value + "”" : name, null);
            return;
        }
        int caret = doc.getSelectionStart(), current = -1, i;
        while (current + 1 < targets.size() && targets.get(current + 1)[0] <= caret) {
            current++;
        }
        if (index == 3 || index == 1 && input.isEmpty()) {
            i = Math.max(0, current);
        } else if (!input.isEmpty()) {
            try {
                int n = Integer.parseInt(input.replaceFirst("^\\+", ""));
                i = input.startsWith("+") || input.startsWith("-") ? Math.max(current, 0) + n : n - 1;
            } catch (NumberFormatException e) {
                report("c10546", input, name);
                return;
            }
            i = Math.max(0, Math.min(i, targets.size() - 1));
        } else {
            i = forward ? current + 1 : targets.get(Math.max(current, 0))[0] < caret ? current : current - 1;
            i = i >= targets.size() ? 0 : i < 0 ? targets.size() - 1 : i;
        }
        int[] t = targets.get(i);
        doc.select(t[0], t[1]);
        session.getEditView().setLocated(t[0], t[1]);
        session.updateCaret();
    }

    /** Items {start, end} of kind index in the document, by position. */
    private static List<int[]> targets(DocumentCore doc, int index, String value) {
        List<int[]> list = new ArrayList<int[]>();
        if (index == 0 || index == 2) {
            engine.wp.layout.PageRoot root = engine.wp.layout.PageRoot.of(doc);
            for (int i = 0; i < root.getPageCount(); i++) {
                lines(root.getPage(i), index == 0, list);
            }
        } else if (index == 1) {
            for (int i = 0; i < doc.getSectionCount(); i++) {
                list.add(new int[] {0, 0});
            }
        } else if (index == 3) {
            IndexEntry[] marks = doc.getIndexTable(0).getEntriesEx();
            for (int i = 0; marks != null && i < marks.length; i++) {
                if (marks[i].getName().equals(value)) {
                    list.add(new int[] {marks[i].getStartOffset(), marks[i].getStartOffset()});
                }
            }
        } else if (index == 4) {
            for (core.review.comment.Comment c : CommentManager.of(doc).getComments(0, Long.MAX_VALUE)) {
                if (value.isEmpty() || value.equals(c.author())) {
                    list.add(new int[] {(int) c.start(), (int) c.end()});
                }
            }
        } else if (index == 5 || index == 6) {
            for (int[] p : paragraphs(doc, index == 5 ? "footnotes" : "endnotes")) {
                list.add(new int[] {p[0], p[0]});
            }
        } else if (index == 7 || index == 10) {
            String text = doc.getText();
            for (int pos = 0; pos < text.length(); ) {
                Element run = doc.getContent().getCharacterElement(pos);
                String code = text.substring(run.getStartOffset(), Math.min(run.getEndOffset(), text.length())).trim();
                String field = code.split("[\\s\\\\]+")[0];
                if (run.getAttributes().getAttribute(DocumentCore.FIELD) != null && (index == 7
                    ? value.isEmpty() || field.equalsIgnoreCase(value) : field.startsWith("=") || field.equalsIgnoreCase("EQ"))) {
                    list.add(new int[] {run.getStartOffset(), run.getEndOffset()});
                }
                pos = run.getEndOffset();
            }
        } else if (index == 8) {
            Object table = null;
            for (int i = 0; i < doc.getParagraphCount(); i++) {
                Element p = doc.getParagraph(i);
                Object t = p.getAttributes().getAttribute(DocumentCore.TABLE);
                if (t != null && !t.equals(table)) {
                    list.add(new int[] {p.getStartOffset(), p.getStartOffset()});
                }
                table = t;
            }
        } else if (index == 9 || index == 11) {
            engine.wp.edit.shape.ShapeMediatorImpl shapes = engine.wp.edit.shape.ShapeMediatorImpl.of(doc);
            int kind = value.isEmpty() ? -1 : java.util.Arrays.asList(emo.commonkit.DlgUtility.getObjectTypeNames())
                .indexOf(value) / 2;
            for (ISolidObject s : shapes.getObjects()) {
                int at = (int) shapes.anchorOf(s);
                if (at >= 0 && (kind < 0 || s.getObjectType() == kind)) {
                    list.add(new int[] {at, Math.min(at + 1, doc.getContent().getLength())});
                }
            }
            list.sort((a, b) -> Integer.compare(a[0], b[0]));
        } else if (index == 12) {
            for (int i = 0; i < doc.getParagraphCount(); i++) {
                javax.swing.text.Style s = doc.getContent().getLogicalStyle(doc.getParagraph(i).getStartOffset());
                if (s != null && s.getName().matches("标题 \\d")) {
                    list.add(new int[] {doc.getParagraph(i).getStartOffset(), doc.getParagraph(i).getStartOffset()});
                }
            }
        }
        return list;
    }

    /** Starts of each page (pages true) or line in layout node. */
    private static void lines(engine.kit.ui.EditorDialog node, boolean pages, List<int[]> out) {
        if (pages || node instanceof engine.wp.view.Line) {
            out.add(new int[] {(int) node.startOffset(null), (int) node.startOffset(null)});
            return;
        }
        for (engine.kit.ui.EditorDialog child : node.getChildren()) {
            lines(child, false, out);
        }
    }

    /** Selects the text from start to end and scrolls the view to it. */
    private void select(DocumentCore doc, int start, int end) {
        doc.select(start, end);
        session.updateCaret();
    }

    /** The whole text for finding: without full/half width matching, full-width letters, digits, symbols and spaces become half-width (same length). */
    private static String text(DocumentCore doc, int flags) {
        return fold(doc.getText(), flags);
    }

    private static String fold(String s, int flags) {
        if ((flags & 0x208) != 0) {
            return s;
        }
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            c[i] = c[i] >= 0xFF01 && c[i] <= 0xFF5E ? (char) (c[i] - 0xFEE0) : c[i] == 0x3000 ? ' ' : c[i];
        }
        return new String(c);
    }

    /** Regular expression of find text text; null when text is empty (find by format only). */
    static Pattern pattern(int flags, String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        boolean wild = (flags & 8) != 0;
        String s = fold(text, flags);
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '^' && i + 1 < s.length()) {
                char k = s.charAt(++i);
                int code = CODES.indexOf(k);
                if (Character.isDigit(k) || k == 'u' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))) {
                    int e = i + (k == 'u' ? 1 : 0);
                    while (e < s.length() && e < i + (k == 'u' ? 6 : 4) && Character.isDigit(s.charAt(e))) {
                        e++;
                    }
                    int ch = Integer.parseInt(s.substring(k == 'u' ? i + 1 : i, e));
                    re.append(Pattern.quote(ch == 13 ? "\n" : String.valueOf((char) ch)));
                    i = e - 1;
                } else {
                    re.append(code >= 0 ? Pattern.quote(CHARS.substring(code, code + 1)) : k == '^' ? "\\^"
                        : k == '?' ? "." : k == '#' ? "[0-9]" : k == '$' ? "\\p{L}" : k == 'w' ? "[ \\t\\u00A0\\u3000]+"
                        : "(?!)");
                }
            } else if (!wild) {
                re.append(Pattern.quote(String.valueOf(c)));
            } else if (c == '\\' && i + 1 < s.length()) {
                re.append(Pattern.quote(String.valueOf(s.charAt(++i))));
            } else if (c == '[') {
                int e = s.indexOf(']', i + 1);
                String set = e < 0 ? "" : s.substring(i + 1, e);
                re.append(e < 0 ? "\\[" : "[" + (set.startsWith("!") ? "^" + set.substring(1) : set)
                    .replace("\\", "\\\\").replace("[", "\\[") + "]");
                i = e < 0 ? i : e;
            } else if (c == '{') {
                int e = s.indexOf('}', i);
                re.append(e < 0 ? "\\{" : s.substring(i, e + 1));
                i = e < 0 ? i : e;
            } else {
                re.append(c == '?' ? "." : c == '*' ? ".*?" : c == '@' ? "+" : c == '<' ? "\\b(?=[\\p{L}\\p{N}])"
                    : c == '>' ? "(?<=[\\p{L}\\p{N}])\\b" : c == '(' || c == ')' ? String.valueOf(c)
                    : Pattern.quote(String.valueOf(c)));
            }
        }
        String body = (flags & 4) != 0 && !wild ? "(?<![\\p{L}\\p{N}_])(?:" + re + ")(?![\\p{L}\\p{N}_])" : re.toString();
        return Pattern.compile(body, (flags & 1) != 0 || wild ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /**
     * Replacement text: ^& is the found text, ^c the clipboard text, other ^x the character they stand for; with wildcards \n is the text found by
     * expression n. original is the document's original text, match the match at start to end (null when finding by format only).
     */
    static String expand(int flags, String replace, String original, MatchResult match, int start, int end) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < replace.length(); i++) {
            char c = replace.charAt(i);
            if (c == '^' && i + 1 < replace.length()) {
                char k = replace.charAt(++i);
                int code = CODES.indexOf(k), e = i;
                while (Character.isDigit(k) && e < replace.length() && e < i + 4 && Character.isDigit(replace.charAt(e))) {
                    e++;
                }
                out.append(k == '&' ? original.substring(start, end) : k == 'c' ? clipboard() : k == '^' ? "^"
                    : code >= 0 ? CHARS.substring(code, code + 1)
                    : e > i ? String.valueOf((char) Integer.parseInt(replace.substring(i, e))) : "");
                i = Math.max(i, e - 1);
            } else if ((flags & 8) != 0 && c == '\\' && i + 1 < replace.length()) {
                char k = replace.charAt(++i);
                int g = Character.isDigit(k) ? k - '0' : -1;
                out.append(g < 0 ? String.valueOf(k) : match != null && g <= match.groupCount() && match.start(g) >= 0
                    ? original.substring(match.start(g), match.end(g)) : "");
            } else {
                out.append(c);
            }
        }
        return out.toString().replace("\r", "\n");
    }

    private static String clipboard() {
        try {
            Object data = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
            return data == null ? "" : data.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** First matching text {start, end} between from and to, or null. */
    private static int[] next(DocumentCore doc, String all, Pattern p, int from, int to, int flags, StyleAttrs chars,
        StyleAttrs paras) {
        if (p == null) {
            return (flags & 0x400) == 0 ? null : formatted(doc, all, from, to, flags, chars, paras, true);
        }
        Matcher m = p.matcher(all).region(Math.max(0, from), Math.min(to, all.length())).useTransparentBounds(true);
        for (int at = Math.max(0, from); at <= to && m.find(); ) {
            if (m.end() > m.start() && matches(doc, m.start(), m.end(), flags, chars, paras)) {
                return new int[] {m.start(), m.end()};
            }
            at = m.start() + 1;
            m.region(Math.min(at, m.regionEnd()), m.regionEnd());
        }
        return null;
    }

    /** Last matching text before before, or null. */
    private static int[] previous(DocumentCore doc, String all, Pattern p, int before, int flags, StyleAttrs chars,
        StyleAttrs paras) {
        if (p == null) {
            return (flags & 0x400) == 0 ? null : formatted(doc, all, 0, before, flags, chars, paras, false);
        }
        int[] last = null;
        for (int[] m = next(doc, all, p, 0, before, flags, chars, paras); m != null;
            m = next(doc, all, p, m[0] + 1, before, flags, chars, paras)) {
            last = m;
        }
        return last;
    }

    /** Find by format only: the first (last when first is false) run of contiguous text between from and to matching the format, not crossing paragraphs. */
    private static int[] formatted(DocumentCore doc, String all, int from, int to, int flags, StyleAttrs chars,
        StyleAttrs paras, boolean first) {
        int[] found = null;
        for (int pos = Math.max(0, from); pos < Math.min(to, all.length()); pos++) {
            if (all.charAt(pos) != '\n' && matches(doc, pos, pos + 1, flags, chars, paras)) {
                int end = pos + 1;
                while (end < Math.min(to, all.length()) && all.charAt(end) != '\n'
                    && matches(doc, end, end + 1, flags, chars, paras)) {
                    end++;
                }
                found = new int[] {pos, end};
                if (first) {
                    return found;
                }
                pos = end;
            }
        }
        return found;
    }

    /** Whether the text from start to end matches the format and highlight conditions. */
    private static boolean matches(DocumentCore doc, int start, int end, int flags, StyleAttrs chars, StyleAttrs paras) {
        int mode = flags & 0x30000;
        for (int pos = start; mode != 0x20000 && pos < end; ) {
            Element run = doc.getContent().getCharacterElement(pos);
            if ((run.getAttributes().getAttribute(StyleConstants.Background) != null) != (mode == 0x10000)) {
                return false;
            }
            pos = run.getEndOffset();
        }
        return FindHelper.matches(doc, start, end, chars, paras);
    }

    /** Replaces the text from start to end with text, applying the replace format and highlight. */
    private static void replaceRange(DocumentCore doc, int start, int end, String text, int flags, StyleAttrs chars,
        StyleAttrs paras) {
        AttributeSet attrs = doc.getContent().getCharacterElement(start).getAttributes().copyAttributes();
        try {
            doc.getContent().replace(start, end - start, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        int stop = start + text.length(), mode = flags & 0xC00000;
        if ((flags & 0x800) != 0) {
            FindHelper.apply(doc, start, stop, chars, paras);
        }
        for (int pos = start; mode != 0x800000 && pos < stop; ) {
            Element run = doc.getContent().getCharacterElement(pos);
            SimpleAttributeSet a = new SimpleAttributeSet(run.getAttributes());
            a.removeAttribute(StyleConstants.Background);
            if (mode == 0x400000) {
                StyleConstants.setBackground(a, HIGHLIGHT);
            }
            int e = Math.min(run.getEndOffset(), stop);
            doc.getContent().setCharacterAttributes(pos, e - pos, a, true);
            pos = e;
        }
    }

    /** Reports the find result: in the status bar when silent, else in a message box. */
    private void report(String id, String arg0, String arg1) {
        if (silent) {
            app.getMainFrame().showStatus(id.equals("c10544") ? "已替换 " + arg0 + " 处" : "没有找到");
        } else {
            MessageBox.showMessage(dialog != null ? dialog : app.getMainFrame(), id, arg0, arg1);
        }
    }

    /** Closes: removes the find-all highlighting and go-to marks from the view. */
    void dispose() {
        if (session != null) {
            session.getEditView().setFound(null);
            session.getEditView().setLocating(false);
            session.setFindMode(false);
        }
    }
}
