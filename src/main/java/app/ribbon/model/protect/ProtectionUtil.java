package app.ribbon.model.protect;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.text.field.entry.IndexEntry;
import emo.system.AppContext2;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * 文档保护：保护方式（DocumentAccess.getProtectionType：1 修订，2 批注，3 窗体，6 只读）、密码的散列
 * （设置 "protectionPassword"）和是否受保护（设置 "protection" 的 PROTECTED 位）。受保护时（修订方式除外）文档拒绝改动，
 * 只有“每个人”和当前用户的可编辑区域（DocumentCore.getIndexTable(0).getEntries(7)，名称为 "用户^权限"）内可以改。
 */
public final class ProtectionUtil {
    private ProtectionUtil() {
    }

    /** 文档设置 "protection" 中表示受保护的位；低 8 位为保护方式。 */
    public static final int PROTECTED = 0x100;

    /** 文档设置 "protection"（保护方式和 PROTECTED 位），没有时为 0。 */
    public static int settingOf(DocumentCore doc) {
        Object v = doc.getSetting("protection");
        return v instanceof Integer ? (Integer) v : 0;
    }

    /** 文档是否受保护（文档设置 "protection" 有 PROTECTED 位）。 */
    public static boolean isProtected(DocumentCore doc) {
        return (settingOf(doc) & PROTECTED) != 0;
    }

    /** 所有人的用户名。 */
    public static final String EVERYONE = "每个人";

    /** 用户的颜色（按序号轮用），-1 为“每个人”的颜色。 */
    private static final int[] COLORS = {0x000000, 0xc00000, 0x0070c0, 0x00b050, 0x7030a0, 0xff6600, 0x008080};

    /**
     * 以方式 type、密码 password（空为不设密码）保护文档；sections 不为 null 时为窗体方式下各节是否受保护。
     */
    public static void protect(DocSession session, int type, String password, boolean[] sections, Object ranges) {
        DocumentCore doc = session.getDocument();
        DocumentAccess.setProtectionType(doc, type);
        doc.setSetting("protectionPassword",
            password == null || password.isEmpty() ? null : emo.system.ProtectionManager.hashPassword(password));
        if (sections != null) {
            setSectionFlags(doc, sections);
        }
        setProtected(doc, true);
    }

    /** 打开或关闭文档的保护（方式和密码不变）。 */
    public static void setProtected(DocumentCore doc, boolean on) {
        AbstractDocument content = doc.getContent();
        if (!(content.getDocumentFilter() instanceof EditFilter)) {
            content.setDocumentFilter(new EditFilter(doc));
        }
        doc.setSetting("protection", on ? settingOf(doc) | PROTECTED : settingOf(doc) & ~PROTECTED);
    }

    /**
     * 停止保护：设有密码时请用户输入，密码不对或取消时提示并返回 false。
     */
    public static boolean unprotect(DocSession session) {
        DocumentCore doc = session.getDocument();
        Object hash = doc.getSetting("protectionPassword");
        if (hash != null) {
            app.common.ConfirmPasswordDialog d = new app.common.ConfirmPasswordDialog(null, "密码(R):");
            d.show();
            if (!d.confirmed) {
                return false;
            }
            if (!hash.equals(emo.system.ProtectionManager.hashPassword(d.password))) {
                emo.system.MessageBox.showMessage("e10053");
                return false;
            }
        }
        setProtected(doc, false);
        return true;
    }

    /** 文档中 start 到 end 能否改动：没有保护或为修订方式时都能，否则要在当前用户的可编辑区域内。 */
    public static boolean canEdit(DocumentCore doc, int start, int end) {
        if (!isProtected(doc) || DocumentAccess.getProtectionType(doc) == 1) {
            return true;
        }
        String user = AppContext2.getInstance(null).getSettings().getUserName();
        for (IndexEntry e : doc.getIndexTable(0).getEntries(7)) {
            String name = userOf(e);
            if ((name.equals(EVERYONE) || name.equals(user)) && e.getStartOffset() <= start && end <= e.getEndOffset()) {
                return true;
            }
        }
        return false;
    }

    /** 区域的用户：名称中 '^' 之前的部分。 */
    public static String userOf(IndexEntry e) {
        int i = e.getName().indexOf('^');
        return (i < 0 ? e.getName() : e.getName().substring(0, i)).trim();
    }

    /** 给用户 user 加上 start 到 end 的可编辑区域。 */
    public static void addEditRange(DocumentCore doc, String user, int start, int end) {
        try {
            doc.getIndexTable(0).getEntries(7).add(new IndexEntry(doc.getContent().createPosition(start),
                doc.getContent().createPosition(end), user + "^0"));
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 去掉用户 user 的全部可编辑区域。 */
    public static void removeEditRanges(DocumentCore doc, String user) {
        doc.getIndexTable(0).getEntries(7).removeIf(e -> userOf(e).equals(user));
    }

    /** 区域的权限：名称中 '^' 之后的数，没有时为 0。 */
    public static int getPermission(IndexEntry e) {
        String name = e.getName();
        int i = name.indexOf('^');
        return i >= 0 && name.substring(i + 1).matches("\\d+") ? Integer.parseInt(name.substring(i + 1)) : 0;
    }

    /** 第 index 个用户的颜色（RGB），-1 为“每个人”。 */
    public static int getUserColor(int index) {
        return COLORS[(index + 1) % COLORS.length];
    }

    /** 是否突出显示可编辑区域（文档设置 "highlightEditable"）。 */
    public static boolean isHighlighted(DocumentCore doc) {
        return doc != null && Boolean.TRUE.equals(doc.getSetting("highlightEditable"));
    }

    public static void setHighlighted(DocumentCore doc, boolean on) {
        if (doc != null) {
            doc.setSetting("highlightEditable", on);
        }
    }

    /** 窗体保护方式下各节是否受保护。 */
    public static void setSectionFlags(DocumentCore doc, boolean[] flags) {
        doc.setSetting("sectionFlags", flags.clone());
    }

    /** 在当前文字文档的视图中突出显示当前用户可以编辑的全部区域（“每个人”的和当前用户的）。 */
    public static void showAllEditable(AppContext2 app) {
        showEditableFor(app, null);
    }

    /** 在当前文字文档的视图中突出显示用户 user（null 为当前用户和“每个人”）的可编辑区域；没有时状态栏说明。 */
    public static void showEditableFor(AppContext2 app, String user) {
        DocSession session = DocumentAccess.getActiveSession(app);
        JTextComponent view = session == null ? null : session.getContainer();
        if (view == null) {
            return;
        }
        String me = app.getSettings().getUserName();
        Highlighter h = view.getHighlighter();
        h.removeAllHighlights();
        int count = 0;
        for (IndexEntry e : session.getDocument().getIndexTable(0).getEntries(7)) {
            String name = userOf(e);
            if (user != null ? name.equals(user) : name.equals(EVERYONE) || name.equals(me)) {
                try {
                    h.addHighlight(e.getStartOffset(), e.getEndOffset(), new DefaultHighlighter.DefaultHighlightPainter(new Color(0xffff99)));
                    count++;
                } catch (BadLocationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        if (count == 0) {
            app.getMainFrame().showStatus("没有可编辑的区域");
        }
    }

    /** 受保护文档的改动检查：不能改的插入、删除和替换不做，并提示。 */
    private static class EditFilter extends DocumentFilter {
        private final DocumentCore doc;

        EditFilter(DocumentCore doc) {
            this.doc = doc;
        }

        private boolean allowed(int start, int end) {
            if (canEdit(doc, start, end)) {
                return true;
            }
            UIManager.getLookAndFeel().provideErrorFeedback(null);
            return false;
        }

        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            if (allowed(offset, offset)) {
                fb.insertString(offset, text, attr);
            }
        }

        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            if (allowed(offset, offset + length)) {
                fb.remove(offset, length);
            }
        }

        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            if (allowed(offset, offset + length)) {
                fb.replace(offset, length, text, attrs);
            }
        }
    }
}
