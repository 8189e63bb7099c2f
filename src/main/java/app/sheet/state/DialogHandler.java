package app.sheet.state;

/**
 * Handles the results of sheet dialogs.
 */
public interface DialogHandler {
}
