/*
 * Holds the single shared state and logic behind the find and replace dialog. find, replace and
 * replaceAll read the document text as a string, match it with indexOf under the option array and
 * select or replace matches in the document. The nested Searcher carries a project-wide find into
 * the next text window, keeping the windows still to visit in remaining. resetSearch clears that
 * list, so a change of direction, scope or comparison restarts from the window after the active
 * one. found and outOfDocuments drive shouldSearchNextDocument.
 */
package app.search.dialog;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;
import emo.system.FocusPanel;
import emo.system.MessageBox;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.text.JTextComponent;

/**
 * 查找和替换（宏编辑器式的对话框）的状态和操作：历史、上次的文字和选项，在当前窗口或当前工程（打开的各文字文档）
 * 中查找、替换。选项为 [范围 0 当前窗口/1 当前工程, 方向 0 全部/1 向下/2 向上, 全字匹配 1/0, 区分大小写 1/0]。
 * 找到的文字在它的文档窗口中选定。
 */
public class SearchModel {
    private static SearchModel instance;

    /**
     * Starts as 100, the find dialog.
     */
    private int dialogType = 100;

    private DefaultComboBoxModel findHistory = new DefaultComboBoxModel(), replaceHistory = new DefaultComboBoxModel();

    private String lastFind = "", lastReplace = "", text = "";

    /**
     * saved is cloned both in and out, so callers cannot change the stored options through their
     * arrays; options holds the last find's options for findIn.
     */
    private int[] saved = new int[4], options = new int[4];

    private boolean found, outOfDocuments;

    /** 当前工程中还要查找的文档窗口；null 时下一次从当前窗口之后的窗口开始。 */
    private List<FocusPanel> remaining;

    private final Searcher searcher = new Searcher();

    public static synchronized SearchModel getInstance() {
        if (instance == null) {
            instance = new SearchModel();
        }
        return instance;
    }

    /** 对话框的种类：100 查找，200 替换。 */
    public int getDialogType() { return dialogType; }
    public void setDialogType(int type) { dialogType = type; }
    public DefaultComboBoxModel getFindHistory() { return findHistory; }
    public void setFindHistory(DefaultComboBoxModel m) { findHistory = m; }
    public DefaultComboBoxModel getReplaceHistory() { return replaceHistory; }
    public void setReplaceHistory(DefaultComboBoxModel m) { replaceHistory = m; }
    public String getLastFindText() { return lastFind; }
    public void setLastFindText(String s) { lastFind = s; }
    public String getLastReplaceText() { return lastReplace; }
    public void setLastReplaceText(String s) { lastReplace = s; }
    public int[] getSavedOptions() { return saved.clone(); }
    public void saveOptions(int[] o) { saved = o.clone(); }
    public boolean isFound() { return found; }
    public void setFound(boolean b) { found = b; }
    public boolean isOutOfDocuments() { return outOfDocuments; }
    public Searcher getSearcher() { return searcher; }

    /** 方向、范围或比较方式改了：重新开始查找。 */
    public void setDirectionChanged(boolean changed) { resetSearch(); }
    public void setScopeChanged(boolean changed) { resetSearch(); }

    public void resetSearch() {
        remaining = null;
        outOfDocuments = false;
    }

    /** 在当前工程中查找时，当前窗口找不到是否接着找下一个文档。 */
    public boolean shouldSearchNextDocument() {
        return !found && !outOfDocuments;
    }

    /** 打开的文字文档不到两个时“当前工程”不可用。 */
    public boolean isProjectScopeUnavailable(AppContext2 app) {
        return textWindows().size() < 2;
    }

    /**
     * 从当前窗口的选定处按方向查找 text；找不到时在当前窗口范围内提示已搜索到结尾。
     */
    public void find(String text, int[] options) {
        this.text = text;
        this.options = options.clone();
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        // A missing or non-text active window counts as not found.
        found = window != null && window.type == FocusPanel.TEXT && findIn(window, false);
        // In project scope no message is shown here; Searcher shows it once no window is left.
        if (!found && options[0] == 0) {
            MessageBox.showMessage("c10541");
        }
    }

    /** 选定的文字是 find 时换成 replace，再找下一处。 */
    public void replace(String find, String replace, int[] options) {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        if (window != null && window.type == FocusPanel.TEXT) {
            DocumentCore doc = (DocumentCore) window.document;
            // The document is given the view's caret before its selection is read, as findIn and
            // replaceAll also do.
            doc.setCaret(((JTextComponent) window.getView()).getCaret());
            int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
            // The selection is replaced only when it equals find under the case option; whole-word
            // is not checked, and find then moves on either way.
            if (matches(doc.getText().substring(start, end), find, options[3] == 1)) {
                replaceSelection(doc, replace);
            }
        }
        find(find, options);
    }

    /** 把范围内所有的 find 换成 replace，在状态栏报告替换的处数。 */
    public void replaceAll(String find, String replace, int[] options) {
        int count = 0;
        FocusPanel active = AppContext2.getInstance(null).getActiveDocument();
        // Current-window scope uses the active window alone, project scope every open text window.
        for (FocusPanel window : options[0] == 0 ? java.util.Collections.singletonList(active) : textWindows()) {
            if (window == null || window.type != FocusPanel.TEXT) {
                continue;
            }
            DocumentCore doc = (DocumentCore) window.document;
            doc.setCaret(((JTextComponent) window.getView()).getCaret());
            // Each next search starts after the inserted text, so replacing "a" with "aa" in "aXa"
            // gives "aaXaa" with count 2; an empty find replaces nothing.
            for (int at = find.isEmpty() ? -1 : indexOf(doc.getText(), find, 0, options, false); at >= 0;
                at = indexOf(doc.getText(), find, at + replace.length(), options, false)) {
                doc.select(at, at + find.length());
                replaceSelection(doc, replace);
                count++;
            }
        }
        AppContext2.getInstance(null).getMainFrame().showStatus("已替换 " + count + " 处");
    }

    /** 把选定的文字换成 text。 */
    private static void replaceSelection(DocumentCore doc, String text) {
        int start = doc.getSelectionStart();
        try {
            doc.getContent().replace(start, doc.getSelectionEnd() - start, text, null);
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
        // The inserted text ends up selected, e.g. replacing a selection of 3 characters at 4 with
        // "abcde" selects 4 to 9.
        doc.select(start, start + text.length());
    }

    private static List<FocusPanel> textWindows() {
        List<FocusPanel> list = new ArrayList<FocusPanel>();
        for (FocusPanel w : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (w.type == FocusPanel.TEXT) {
                list.add(w);
            }
        }
        return list;
    }

    /**
     * 在窗口的文档中查找：fromEdge 为真时从文档头（向上时从文档尾）找起，否则从选定处找起；
     * 方向“全部”时找到尾后从头接着找。找到时选定它。
     */
    private boolean findIn(FocusPanel window, boolean fromEdge) {
        DocumentCore doc = (DocumentCore) window.document;
        doc.setCaret(((JTextComponent) window.getView()).getCaret());
        String all = doc.getText();
        boolean up = options[1] == 2;
        // Downward search starts at the selection end and upward one before its start, so the
        // current match is skipped both ways; fromEdge starts at 0 or at the text length.
        int from = fromEdge ? up ? all.length() : 0 : up ? doc.getSelectionStart() - 1 : doc.getSelectionEnd();
        int at = text.isEmpty() ? -1 : indexOf(all, text, from, options, up);
        // Wraps once, restarting at 0, only for direction all and only when not starting from an
        // edge, since an edge start already covers the whole text.
        if (at < 0 && options[1] == 0 && !fromEdge) {
            at = indexOf(all, text, 0, options, false);
        }
        if (at >= 0) {
            doc.select(at, at + text.length());
        }
        return at >= 0;
    }

    /** s 中从 from 起（up 为真时向前）第一个符合选项的 find 的位置，没有时为 -1。 */
    private static int indexOf(String s, String find, int from, int[] options, boolean up) {
        // Upward search starts no later than the last index where find still fits, e.g. text
        // length 10, find length 3 and from 9 give 7.
        for (int i = up ? Math.min(from, s.length() - find.length()) : Math.max(0, from);
            up ? i >= 0 : i <= s.length() - find.length(); i += up ? -1 : 1) {
            // Case is ignored unless option 3 is 1; whole-word mode also requires no letter or
            // digit directly before or after the match.
            if (s.regionMatches(options[3] != 1, i, find, 0, find.length()) && (options[2] != 1
                || (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)))
                && (i + find.length() == s.length() || !Character.isLetterOrDigit(s.charAt(i + find.length()))))) {
                return i;
            }
        }
        return -1;
    }

    private static boolean matches(String selected, String find, boolean matchCase) {
        return matchCase ? selected.equals(find) : selected.equalsIgnoreCase(find);
    }

    /**
     * 在当前工程中跨文档查找：每次转到下一个文字文档窗口，从头找起；没有下一个时记为已找完并提示。
     */
    public class Searcher {
        /**
         * @param replaceMode 0 查找，1 替换后查找下一处
         * @param code 10 当前工程（打开的各文字文档）
         */
        public void search(int replaceMode, int code) {
            // Built on first use from the text windows after the active one; if the active window
            // is not among them, indexOf gives -1 and every text window is included.
            if (remaining == null) {
                remaining = textWindows();
                FocusPanel current = AppContext2.getInstance(null).getActiveDocument();
                int i = remaining.indexOf(current);
                remaining = new ArrayList<FocusPanel>(remaining.subList(i + 1, remaining.size()));
            }
            // Once the list is empty, outOfDocuments stays true until resetSearch, so
            // shouldSearchNextDocument returns false.
            if (remaining.isEmpty()) {
                outOfDocuments = true;
                MessageBox.showMessage("c10541");
                return;
            }
            // Each call uses up one window, activates it and searches it from its edge without
            // wrapping.
            FocusPanel next = remaining.remove(0);
            AppContext2.getInstance(null).activate(next);
            found = findIn(next, true);
        }
    }
}
