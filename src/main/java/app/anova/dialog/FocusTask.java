/*
 * Runnable that gives keyboard focus to one text field and selects all of its text, so that typing
 * replaces the rejected value. A null field makes run do nothing. Subclasses only choose which
 * field of the dialog is captured in their constructor.
 */
package app.anova.dialog;

import emo.ebeans.ETextField;

/**
 * After the dialog is shown again, focuses the field and selects its text (does nothing if there is no field).
 */
class FocusTask implements Runnable {
    private final ETextField field;

    FocusTask(ETextField field) {
        this.field = field;
    }

    public void run() {
        if (field != null) {
            field.requestFocus();
            field.selectAll();
        }
    }
}
