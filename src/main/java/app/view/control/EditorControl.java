/*
 * Editing context for a document session that also exposes the program options, fetched on every
 * call from AppContext2.getInstance(null).
 */
package app.view.control;

/**
 * Control of a text document editing session (see engine.control.edit.EditControl).
 */
public class EditorControl extends core.view.edit.EditContext {
    public EditorControl(app.editor.toolbar.DocSession session) {
        super(session);
    }

    /** Program settings (unit of measure). */
    public emo.doors.settings.DocumentSettings getOptions() {
        return emo.system.AppContext2.getInstance(null).getOptions();
    }
}
