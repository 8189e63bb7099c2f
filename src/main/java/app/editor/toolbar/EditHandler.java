/*
 * Decides whether a protection-related edit command may start, then refreshes the view and menu
 * state once an edit ends. Protection is read and changed only through ProtectionUtil. Field
 * insertion and range deletion go straight to the session. The session's beginEdit check comes
 * before the edit and endEdit after it, so menus show the new protection state.
 */
package app.editor.toolbar;

import app.ribbon.model.protect.ProtectionUtil;

import java.util.Vector;

/**
 * Edits under document protection: beginEdit begins an edit; 1023 (change protection settings) is allowed only when the document is not protected,
 * 1022 (stop protection) asks the user for the password when protected and removes the protection; endEdit repaints the view and updates the menus.
 */
public class EditHandler {
    /** Begins edit code; returns whether it may go on. */
    public boolean beginEdit(DocSession session, int code) {
        boolean protectedDoc = ProtectionUtil.isProtected(session.getDocument());
        // Trace: code 1023 returns true only when unprotected; any code other than 1022 returns
        // true; 1022 on an unprotected document returns true. Only 1022 on a protected document
        // calls unprotect, through short-circuiting, and its result decides.
        return code == 1023 ? !protectedDoc : code != 1022 || !protectedDoc || ProtectionUtil.unprotect(session);
    }

    public void endEdit(DocSession session, int flags) {
        // The view is refreshed before menu states are recomputed from the session's context.
        session.refresh();
        MenuStates.update(session.getContext());
    }

    /** Turns the document's protection on or off by params (item 0 a Boolean: protected or not). */
    public void applyProtectionChange(DocSession session, Vector<?> params) {
        // Boolean.TRUE.equals treats a null or non-Boolean item 0 as false; an empty params throws
        // from get(0).
        ProtectionUtil.setProtected(session.getDocument(), Boolean.TRUE.equals(params.get(0)));
    }

    /** Inserts a field of kind type with code code from start to end of session. */
    public void insertField(DocSession session, long start, long end, int type, String code, boolean select) {
        session.insertField(session, start, end, code);
    }

    /** Deletes the text of the ranges in ranges ({count, 0, start, end, ...}). */
    public void deleteRanges(DocSession session, long[] ranges) {
        // The session receives the same ranges array; EditSession's version removes the ranges
        // back to front.
        session.deleteRanges(session, ranges);
    }

    /** Tells the user this edit is not allowed: 0x0f means the document is locked. */
    public void showMessage(DocSession session, int id) {
        if (id == 0x0f) {
            emo.system.MessageBox.show("w11414");
        }
    }
}
