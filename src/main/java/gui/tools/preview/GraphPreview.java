package gui.tools.preview;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Program dialog a macro object stands for: finds the one shown in the program by its dialog class.
 */
public class GraphPreview {
    private final Class<? extends JDialog> type;

    public GraphPreview(Class<? extends JDialog> type) {
        this.type = type;
    }

    /** The shown dialog of that class, or null if none is open. */
    public JDialog getDialog() {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return (JDialog) w;
            }
        }
        return null;
    }
}
