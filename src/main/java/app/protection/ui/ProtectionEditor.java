package app.protection.ui;

import app.editor.toolbar.DocSession;
import app.ribbon.model.protect.ProtectionUtil;
import app.text.field.entry.IndexEntry;
import emo.system.AppContext2;

/**
 * 查找可编辑区域：从插入点往后（到末尾后从头）找用户的下一个可编辑区域并选定它。
 */
public class ProtectionEditor {
    private final AppContext2 app;

    private DocSession session;

    public ProtectionEditor(AppContext2 app) {
        this.app = app;
    }

    public void setSession(DocSession session) {
        this.session = session;
    }

    /**
     * 选定 userName 的下一个可编辑区域；userName 为“每个人”时找当前用户能编辑的（“每个人”的和自己的）。
     * 没有时状态栏说明。
     */
    public void findNextRegion(String userName) {
        String me = app.getSettings().getUserName();
        boolean everyone = userName.equals(ProtectionUtil.EVERYONE);
        int caret = (int) session.getSelectionEnd();
        IndexEntry first = null, next = null;
        for (IndexEntry e : session.getDocument().getIndexTable(0).getEntries(7)) {
            String user = ProtectionUtil.userOf(e);
            if (user.equals(userName) || everyone && user.equals(me)) {
                first = first == null || e.getStartOffset() < first.getStartOffset() ? e : first;
                if (e.getStartOffset() >= caret && (next == null || e.getStartOffset() < next.getStartOffset())) {
                    next = e;
                }
            }
        }
        IndexEntry found = next != null ? next : first;
        if (found == null) {
            app.getMainFrame().showStatus("没有可编辑的区域");
            return;
        }
        session.getDocument().select(found.getStartOffset(), found.getEndOffset());
    }

    /** 不再使用：放开文档。 */
    public void release() {
        session = null;
    }
}
