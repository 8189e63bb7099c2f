package app.model.handle;

/**
 * Handle of the page the dialog edits (slide or notes master).
 */
public interface DocumentHandle {
}
