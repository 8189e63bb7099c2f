/*
 * Keeps a document's protection state in document settings and enforces it through one
 * DocumentFilter on the content. protect stores the type and a password hash, then setProtected
 * installs an EditFilter and sets or clears the PROTECTED bit. The filter stays installed and asks
 * canEdit on every insert, remove and replace, so switching protection off only clears the bit.
 * canEdit lets a change through when the document is unprotected, when the type is 1, or when the
 * whole span lies inside one editable range of EVERYONE or the current user. Editable ranges are
 * index entries named user, '^' and a permission number, and showEditableFor paints them in the
 * active view.
 */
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
 * Document protection: protection type (DocumentAccess.getProtectionType: 1 revisions, 2 comments, 3 forms, 6 read-only), password hash
 * (setting "protectionPassword") and whether it is protected (PROTECTED bit of setting "protection"). When protected (except revisions) the document refuses changes,
 * except inside editable ranges of “每个人” and the current user (DocumentCore.getIndexTable(0).getEntries(7), named "user^permission").
 */
public final class ProtectionUtil {
    private ProtectionUtil() {
    }

    /** Bit of document setting "protection" meaning protected; the low 8 bits are the protection type. */
    public static final int PROTECTED = 0x100;

    /** Document setting "protection" (protection type and PROTECTED bit), or 0 if none. */
    public static int settingOf(DocumentCore doc) {
        Object v = doc.getSetting("protection");
        // A null or non-Integer value reads as 0, which means unprotected with type 0.
        return v instanceof Integer ? (Integer) v : 0;
    }

    /** Whether the document is protected (document setting "protection" has the PROTECTED bit). */
    public static boolean isProtected(DocumentCore doc) {
        // Example: a setting of 0x103 gives 0x103 & 0x100 = 0x100, so the document is protected; a
        // setting of 0x003 gives 0.
        return (settingOf(doc) & PROTECTED) != 0;
    }

    /** User name of everyone. */
    public static final String EVERYONE = "每个人";

    /** User colors (used in turn by index); -1 is the color of “每个人”. */
    private static final int[] COLORS = {0x000000, 0xc00000, 0x0070c0, 0x00b050, 0x7030a0, 0xff6600, 0x008080};

    /**
     * Protects the document with type type and password password (empty for none); sections, if not null, tells which sections are protected in form mode.
     */
    public static void protect(DocSession session, int type, String password, boolean[] sections, Object ranges) {
        DocumentCore doc = session.getDocument();
        DocumentAccess.setProtectionType(doc, type);
        doc.setSetting("protectionPassword",
            password == null || password.isEmpty() ? null : emo.system.ProtectionManager.hashPassword(password));
        // With null sections the section flags already stored are left as they are.
        if (sections != null) {
            setSectionFlags(doc, sections);
        }
        // Protection is switched on only after the type, password and flags are stored.
        setProtected(doc, true);
    }

    /** Turns document protection on or off (type and password unchanged). */
    public static void setProtected(DocumentCore doc, boolean on) {
        AbstractDocument content = doc.getContent();
        // The instanceof check keeps a single EditFilter per content, so repeated calls, on or
        // off, never stack filters; any other filter set before is replaced.
        if (!(content.getDocumentFilter() instanceof EditFilter)) {
            content.setDocumentFilter(new EditFilter(doc));
        }
        // Only the PROTECTED bit changes and the low type bits are kept: 0x003 turned on gives
        // 0x103, and 0x103 turned off gives 0x003.
        doc.setSetting("protection", on ? settingOf(doc) | PROTECTED : settingOf(doc) & ~PROTECTED);
    }

    /**
     * Stops protection: asks the user for the password if one is set; on a wrong password or cancel, says so and returns false.
     */
    public static boolean unprotect(DocSession session) {
        DocumentCore doc = session.getDocument();
        Object hash = doc.getSetting("protectionPassword");
        if (hash != null) {
            app.common.ConfirmPasswordDialog d = new app.common.ConfirmPasswordDialog(null, "密码(R):");
            d.show();
            // Cancel leaves the document protected and shows no message.
            if (!d.confirmed) {
                return false;
            }
            // The typed password is hashed the same way as in protect, and the result is compared
            // with equals against the stored value.
            if (!hash.equals(emo.system.ProtectionManager.hashPassword(d.password))) {
                emo.system.MessageBox.showMessage("e10053");
                return false;
            }
        }
        setProtected(doc, false);
        return true;
    }

    /** Whether start to end can be changed: always without protection or in revision mode, else only inside the current user's editable ranges. */
    public static boolean canEdit(DocumentCore doc, int start, int end) {
        // Type 1 never restricts edits even while the bit is set, so only the other types reach
        // the range check.
        if (!isProtected(doc) || DocumentAccess.getProtectionType(doc) == 1) {
            return true;
        }
        // The user name is read from the shared settings on every call, so a changed name applies
        // to the next edit.
        String user = AppContext2.getInstance(null).getSettings().getUserName();
        // With no editable ranges nothing matches and the edit is refused.
        for (IndexEntry e : doc.getIndexTable(0).getEntries(7)) {
            String name = userOf(e);
            // One range must hold the whole span, with both ends included. For a range 10..20 an
            // insert at 20 passes, but a delete of 18..22 fails even if a second range covers
            // 20..22.
            if ((name.equals(EVERYONE) || name.equals(user)) && e.getStartOffset() <= start && end <= e.getEndOffset()) {
                return true;
            }
        }
        return false;
    }

    /** A range's user: the part of its name before '^'. */
    public static String userOf(IndexEntry e) {
        int i = e.getName().indexOf('^');
        // Example: "guest ^0" gives "guest", and a name without '^' is returned whole; both
        // results are trimmed.
        return (i < 0 ? e.getName() : e.getName().substring(0, i)).trim();
    }

    /** Adds an editable range from start to end for user user. */
    public static void addEditRange(DocumentCore doc, String user, int start, int end) {
        try {
            // Positions from createPosition move with later edits, so the range keeps covering the
            // same text; the "^0" suffix gives permission 0.
            doc.getIndexTable(0).getEntries(7).add(new IndexEntry(doc.getContent().createPosition(start),
                doc.getContent().createPosition(end), user + "^0"));
        } catch (BadLocationException e) {
            // An offset outside the content surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /** Removes all editable ranges of user user. */
    public static void removeEditRanges(DocumentCore doc, String user) {
        // Matching goes through userOf, so it compares the trimmed user part and ignores the
        // permission; an unknown user removes nothing.
        doc.getIndexTable(0).getEntries(7).removeIf(e -> userOf(e).equals(user));
    }

    /** A range's permission: the number after '^' in its name, or 0 if none. */
    public static int getPermission(IndexEntry e) {
        String name = e.getName();
        int i = name.indexOf('^');
        // Example: "guest^12" gives 12, while "guest^x" and "guest" give 0. A digit run too large
        // for an int makes parseInt throw NumberFormatException.
        return i >= 0 && name.substring(i + 1).matches("\\d+") ? Integer.parseInt(name.substring(i + 1)) : 0;
    }

    /** Color (RGB) of user index; -1 is “每个人”. */
    public static int getUserColor(int index) {
        // The +1 shift maps -1 to the first color and 0 to the second, and indexes wrap every
        // seven, so 6 shares the color of -1. index must be at least -1, because a smaller value
        // gives a negative remainder.
        return COLORS[(index + 1) % COLORS.length];
    }

    /** Whether editable ranges are highlighted (document setting "highlightEditable"). */
    public static boolean isHighlighted(DocumentCore doc) {
        return doc != null && Boolean.TRUE.equals(doc.getSetting("highlightEditable"));
    }

    /**
     * Only records the flag and never adds or removes highlights itself; a null doc is ignored.
     */
    public static void setHighlighted(DocumentCore doc, boolean on) {
        if (doc != null) {
            doc.setSetting("highlightEditable", on);
        }
    }

    /** Whether each section is protected in form protection mode. */
    public static void setSectionFlags(DocumentCore doc, boolean[] flags) {
        // The array is cloned, so later changes by the caller don't reach the stored flags; a null
        // array throws.
        doc.setSetting("sectionFlags", flags.clone());
    }

    /** Highlights, in the current text document's view, all ranges the current user can edit (those of “每个人” and the current user). */
    public static void showAllEditable(AppContext2 app) {
        showEditableFor(app, null);
    }

    /** Highlights, in the current text document's view, the editable ranges of user user (null for the current user and “每个人”); if none, says so on the status bar. */
    public static void showEditableFor(AppContext2 app, String user) {
        DocSession session = DocumentAccess.getActiveSession(app);
        JTextComponent view = session == null ? null : session.getContainer();
        // With no session or view nothing is painted and no status message is shown.
        if (view == null) {
            return;
        }
        String me = app.getSettings().getUserName();
        Highlighter h = view.getHighlighter();
        // This clears every highlight on the view, not only ranges painted by an earlier call.
        h.removeAllHighlights();
        int count = 0;
        for (IndexEntry e : session.getDocument().getIndexTable(0).getEntries(7)) {
            String name = userOf(e);
            // A given user selects only that user's ranges; null applies the same
            // EVERYONE-or-current-user rule as canEdit.
            if (user != null ? name.equals(user) : name.equals(EVERYONE) || name.equals(me)) {
                try {
                    h.addHighlight(e.getStartOffset(), e.getEndOffset(), new DefaultHighlighter.DefaultHighlightPainter(new Color(0xffff99)));
                    count++;
                } catch (BadLocationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        // The message also appears when ranges exist but all belong to other users.
        if (count == 0) {
            app.getMainFrame().showStatus("没有可编辑的区域");
        }
    }

    /** Change check of a protected document: inserts, deletes and replaces that are not allowed are not done, with a message. */
    private static class EditFilter extends DocumentFilter {
        private final DocumentCore doc;

        EditFilter(DocumentCore doc) {
            this.doc = doc;
        }

        /**
         * Delegates to canEdit; on refusal it asks the look and feel for error feedback, without a
         * component.
         */
        private boolean allowed(int start, int end) {
            if (canEdit(doc, start, end)) {
                return true;
            }
            UIManager.getLookAndFeel().provideErrorFeedback(null);
            return false;
        }

        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            // An insert is checked as the zero-width span at offset, so typing at either end of an
            // editable range is allowed.
            if (allowed(offset, offset)) {
                // A refused insert is dropped without an exception, and the content stays
                // unchanged.
                fb.insertString(offset, text, attr);
            }
        }

        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            // The removed span, offset to offset + length, must lie wholly inside one range.
            if (allowed(offset, offset + length)) {
                fb.remove(offset, length);
            }
        }

        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            // Only the replaced span is checked; the length of the new text plays no part.
            if (allowed(offset, offset + length)) {
                fb.replace(offset, length, text, attrs);
            }
        }
    }
}
