/*
 * Static helpers for the shared application context and AWT components. Neither keeps state of its
 * own.
 */
package emo.system;

/**
 * Operations of the shell program (the host this program runs in, AppContext2.shell).
 */
public class ShellMethods {
    /**
     * Releases the shell before the program exits: the shell closes its tabs when the process ends. The desktop program
     * has no shell (shell is null).
     */
    public static void closeShell() {
        // Clears the field on the shared context instance, and other code that reads shell then
        // sees null.
        AppContext2.getInstance(null).shell = null;
    }

    /**
     * Turns the input method of component c on or off (components taking no text input, such as file lists, turn it
     * off).
     */
    public static void enableInputMethods(java.awt.Component c, boolean enable) {
        // Forwards to the AWT component's own switch.
        c.enableInputMethods(enable);
    }
}
