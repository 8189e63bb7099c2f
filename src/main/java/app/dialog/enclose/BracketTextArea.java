/*
 * Rebinds Enter in the text area to an action that clicks the dialog's OK button instead of
 * inserting a line break.
 */
package app.dialog.enclose;

import emo.ebeans.EDialog;
import emo.ebeans.ETextArea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Text box of the two-lines-in-one dialog: the text has no paragraphs, Enter presses the dialog's OK.
 */
class BracketTextArea extends ETextArea {
    BracketTextArea(EDialog dialog, String text, int width, int height, boolean scroll) {
        super(text, width, height, scroll);
        // Replacing the Enter binding for this component stops the default newline action from
        // running.
        getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "confirm");
        getActionMap().put("confirm", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Does nothing while OK is disabled, so Enter cannot confirm what the dialog does
                // not yet allow.
                if (dialog.ok.isEnabled()) {
                    dialog.ok.doClick();
                }
            }
        });
    }
}
