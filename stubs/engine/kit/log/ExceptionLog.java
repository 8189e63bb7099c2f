package engine.kit.log;

/**
 * Stand-in for the engine's exception log (the layout log, see engine.kit.ui.EditorDialog).
 */
public final class ExceptionLog {
    public static void log(Exception e) {
        engine.kit.ui.EditorDialog.report(e);
    }
}
