/*
 * Inserts special-character codes into the find or replace field. It reads the static focus flag
 * and the two caret marks on FindReplaceDialog, then moves both marks to just after the inserted
 * code.
 */
package g.a4.e.findreplace;

import emo.ebeans.ETextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action of the "特殊字符" menu items: inserts the item's code (action command) into the find or replace text being edited, replacing its selected part
 * (findCaret to replaceCaret, noted when focus left).
 */
class EditorModel implements ActionListener {
    private final FindReplaceDialog dialog;

    EditorModel(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        ETextField field = FindReplaceDialog.findFocused ? dialog.findField : dialog.replaceField;
        String text = field.getText(), code = e.getActionCommand();
        // Both marks are clamped to the text length and end is never below start, so stale marks
        // cannot make substring throw.
        int start = (int) Math.min(FindReplaceDialog.findCaret, text.length());
        int end = (int) Math.max(start, Math.min(FindReplaceDialog.replaceCaret, text.length()));
        // Replaces the marked span with the code; "ab" with marks 1 and 1 and code "^p" becomes
        // "a^pb".
        field.setText(text.substring(0, start) + code + text.substring(end));
        field.requestFocus();
        field.setCaretPosition(start + code.length());
        // Collapsing both marks after the code, at 3 in the example, makes the next insertion
        // follow it.
        FindReplaceDialog.findCaret = FindReplaceDialog.replaceCaret = start + code.length();
    }
}
