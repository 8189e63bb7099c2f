/*
 * Callback through which dialogs pass results; its many alias methods all forward the same three
 * arguments to onDialogResult. Implementers override only onDialogResult. Its default returns
 * null, so without an override every alias and insertMedia return null. The result type T is
 * inferred at each call site and is not checked.
 */
package app.core.main.control;

import emo.system.AppContext2;

/**
 * Callback through which dialogs hand their result to the program. Results are always (data, command, subcommand);
 * callers use different method names, all of which go to onDialogResult.
 * In the program the document window emo.system.FocusPanel implements it for the current document.
 */
public interface MainControl {
    /** Command number of the result insertMedia hands over. */
    int INSERT_MEDIA = 905;

    /**
     * The program context the callback belongs to.
     */
    default AppContext2 getIMainControl() {
        // Looked up through AppContext2.getInstance on every call rather than stored.
        return AppContext2.getInstance(null);
    }

    default AppContext2 getMainControl() {
        return getIMainControl();
    }

    /**
     * Inserts media (e.g. a CD track): hands over the media options with command INSERT_MEDIA.
     */
    default <T> T insertMedia(Object options) {
        // The subcommand is always 0.
        return onDialogResult(options, INSERT_MEDIA, 0);
    }

    /**
     * Model of the callback's document (text document, book or presentation); null with no current document.
     */
    @SuppressWarnings("unchecked")
    default <T> T getSettings() {
        // Asks the context for its active document window on every call and returns that window's
        // document field.
        emo.system.FocusPanel doc = getIMainControl().getActiveDocument();
        // The cast is not checked here; a wrong target type fails with ClassCastException where
        // the caller assigns the result.
        return doc == null ? null : (T) doc.document;
    }

    /**
     * Handles a result and returns the command's reply (null if none).
     */
    default <T> T onDialogResult(Object data, int code, int sub) {
        // Base behaviour behind every alias: no reply.
        return null;
    }

    default <T> T execute(Object data, int code, int sub) {
        // Each alias forwards its arguments unchanged, so overriding one alias instead of
        // onDialogResult changes only that name.
        return onDialogResult(data, code, sub);
    }

    default <T> T executeCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T dispatch(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T doAction(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T perform(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T performAction(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T processCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T handleResult(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T handleDialogResult(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T applyChange(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T applyValue(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T getDocumentSettings(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T notifyFormat(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T notifyChanged(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T fireCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T fireEvent(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T query(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T send(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T sendCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T sendMessage(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }
}
