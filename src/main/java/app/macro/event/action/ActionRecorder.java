/*
 * Builds one macro statement per sheet action from the action code, the last range and the content
 * value, and passes it to the workbook context's recorder only while recording.
 */
package app.macro.event.action;

import app.core.model.Workbook2;

import java.util.Vector;

/**
 * Records actions on a sheet while recording a macro: code is the action ('Q' array formula), the last of ranges is its range, content
 * the content ({cell, formula text} for formula cells).
 */
public final class ActionRecorder {
    /** The statement noted before the action completes (not recorded if the action is refused). */
    private static String pending;

    private ActionRecorder() {
    }

    /** Action starts: notes the statement to record. */
    public static void recordPending(Workbook2 book, String code, int[] sheets, Vector ranges, String op, Object content) {
        // Only builds and keeps the statement; nothing reaches the recorder here.
        pending = statement(code, ranges, content);
    }

    /** Action done: records the statement while recording a macro. */
    public static void record(Workbook2 book, String code, int[] sheets, Vector ranges, String op, Object content) {
        pending = null;
        if (book.getContext().isRecording()) {
            book.getContext().recordMacro(statement(code, ranges, content));
        }
    }

    private static String statement(String code, Vector ranges, Object content) {
        // For a {cell, formula} pair only the second element is written. Strings are quoted with
        // inner quotes doubled, so a"b becomes "a""b"; other values go through String.valueOf.
        Object value = content instanceof Object[] ? ((Object[]) content)[1] : content;
        String text = value instanceof String ? "\"" + ((String) value).replace("\"", "\"\"") + "\"" : String.valueOf(value);
        // An empty ranges vector makes lastElement throw NoSuchElementException.
        return "Range(\"" + ranges.lastElement() + "\")." + ("Q".equals(code) ? "FormulaArray" : "Value") + " = " + text;
    }
}
