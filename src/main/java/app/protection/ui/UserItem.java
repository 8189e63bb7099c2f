/*
 * Check box for one user whose click, routed from PreviewPanel, edits that user's editable ranges.
 * toggle reads the selection from the owner and adds or removes ranges through ProtectionUtil on
 * the current session's document. It mirrors the ranges in a local list and then asks the owner to
 * reload and refresh every item. The session comes from the global application context on each
 * call, not from the owner.
 */
package app.protection.ui;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.model.protect.ProtectionUtil;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * One user among the exceptions of document protection: when checked, the selection is this user's editable range. The user name is shown in its color.
 */
public class UserItem extends JCheckBox {
    private final PreviewControl owner;

    /** User name. */
    public String name;

    /** This user's editable ranges in the document {start, end}. */
    private final List<int[]> ranges = new ArrayList<int[]>();

    /**
     * @param color the user's color (RGB, see ProtectionUtil.getUserColor)
     */
    public UserItem(PreviewControl owner, String name, boolean selected, int color) {
        super(name, selected);
        this.owner = owner;
        this.name = name;
        setFont(UIConstants.FONT);
        // The int is read as packed RGB; new Color(int) ignores the top byte, so the text is
        // always opaque.
        setForeground(new Color(color));
        setOpaque(false);
    }

    public String getUserName() {
        return name;
    }

    /**
     * Keeps the stored name and the shown text in step; removePermission and findItem use the
     * stored name.
     */
    public void setUserName(String name) {
        this.name = name;
        setText(name);
    }

    /** Records one editable range of this user in the document. */
    public void addRange(int start, int end) {
        // Ranges are neither merged nor deduplicated, so adding the same span twice records it
        // twice.
        ranges.add(new int[] {start, end});
    }

    /**
     * Removes all editable ranges of this user in the current document (scope is the list or menu issuing the command; all are removed either way).
     */
    public void removePermission(String scope) {
        DocSession session = DocumentAccess.getSession(AppContext2.getInstance(null));
        if (session != null) {
            ProtectionUtil.removeEditRanges(session.getDocument(), name);
        }
        // The local list is cleared even when no session was found.
        ranges.clear();
    }

    /**
     * Click: when unchecked, adds the selection as this user's editable range; when checked, removes this user's editable ranges; then refreshes the user items.
     */
    void toggle() {
        DocSession session = DocumentAccess.getSession(AppContext2.getInstance(null));
        long[] selection = owner.getSelectionRanges();
        // Without a session or a selection nothing changes and no refresh happens.
        if (session == null || selection == null) {
            return;
        }
        // The choice uses the checked state before the click; refreshState then sets the new state
        // from the reloaded ranges.
        if (isSelected()) {
            removePermission(null);
        } else {
            // Reads the selection as start/end pairs: {5, 9, 20, 30} adds [5, 9] and [20, 30], and
            // a trailing unpaired value is ignored. The long offsets are cast to int.
            for (int i = 0; i + 1 < selection.length; i += 2) {
                ProtectionUtil.addEditRange(session.getDocument(), name, (int) selection[i], (int) selection[i + 1]);
                addRange((int) selection[i], (int) selection[i + 1]);
            }
        }
        owner.refreshState(session, true);
    }
}
