/*
 * Contract with two setters that fill a dialog's search and replacement fields.
 */
package gui.tools.find;

/**
 * The program's find dialog: macros may set its find text and replacement text.
 */
public interface FindDialog {
    void setFindText(String text);

    void setReplaceText(String text);
}
