/*
 * Decides whether text at one position may be replaced by asking ProtectionUtil.canEdit.
 */
package app.ribbon.shape;

import app.editor.toolbar.DocSession;

/**
 * 能否替换文字。
 */
public final class ReplaceRules {
    private ReplaceRules() {
    }

    /** 位置 offset 处的文字能否替换：文档保护中只有当前用户的可编辑区域内能（report 不用）。 */
    public static boolean canReplaceAt(DocSession session, long offset, boolean report) {
        // Checks the zero-width span at offset, so only that position matters, never a length.
        return app.ribbon.model.protect.ProtectionUtil.canEdit(session.getDocument(), (int) offset, (int) offset);
    }
}
