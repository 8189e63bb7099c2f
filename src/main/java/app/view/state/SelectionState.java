/*
 * Keeps one static flag for whether the view's selection follows input; setActive is the only code
 * that writes it.
 */
package app.view.state;

/**
 * Whether the view's selection follows mouse and keyboard: off while a modal dialog is open, back on when it closes.
 */
public final class SelectionState {
    private static boolean active = true;

    private SelectionState() {
    }

    public static void setActive(boolean on) {
        active = on;
    }
}
