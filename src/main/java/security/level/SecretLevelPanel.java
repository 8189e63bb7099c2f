/*
 * Holds a document's secret level text and sends every change to the document through
 * MainControl.execute with SECRET_LEVEL. The getter only returns the stored text, while the setter
 * stores the new value first and then executes, even when the value is unchanged.
 */
package security.level;

import app.core.main.control.MainControl;

import javax.swing.JPanel;

/**
 * Secret level of a document: the level name directly followed by the term (e.g. "秘密一年"); "无" or "" means no level.
 * When set, it is recorded on the document through the document's result callback (command SECRET_LEVEL).
 */
public class SecretLevelPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Command number that sets the secret level; the data is the level and term text. */
    public static final int SECRET_LEVEL = 161;

    private final MainControl document;

    /**
     * Last value given to the constructor or to setSecretLevel; it is never read back from the
     * document.
     */
    private String level;

    /**
     * @param document the document's result callback
     * @param level the document's current secret level, or "" if none
     */
    public SecretLevelPanel(MainControl document, String level) {
        this.document = document;
        this.level = level;
    }

    public String getSecretLevel() {
        return level;
    }

    public void setSecretLevel(String level) {
        this.level = level;
        // Runs after the field is updated, so a callback that calls getSecretLevel already sees
        // the new value.
        document.execute(level, SECRET_LEVEL, 0);
    }
}
