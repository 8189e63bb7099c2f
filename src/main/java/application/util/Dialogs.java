/*
 * Shows a plain message box for a given text and returns its result.
 */
package application.util;

import emo.system.MessageBox;

/**
 * Shows a text that is not in the message table.
 */
public class Dialogs {
    /**
     * @param flags the message box style (OK button only)
     */
    public static int showMessageDialog(String text, int flags) {
        return MessageBox.show(text);
    }
}
