/*
 * Gives macros a one-argument message box that passes style 0 to Dialogs.
 */
package application.util;

/**
 * Shows messages for macros and the web office page.
 */
public class Macro {
    /** Shows message text (OK button only). */
    public static int showMessageDialog(String text) {
        return Dialogs.showMessageDialog(text, 0);
    }
}
