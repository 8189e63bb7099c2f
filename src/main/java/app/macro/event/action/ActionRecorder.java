package app.macro.event.action;

import app.core.model.Workbook2;

import java.util.Vector;

/**
 * 录制宏时记下工作表上的操作：code 为操作（'Q' 数组公式），ranges 的最后一项为操作的区域，content 为内容
 * （公式单元格时为 {单元格, 公式文字}）。
 */
public final class ActionRecorder {
    /** 操作完成前记下的语句（操作被拒绝时不录）。 */
    private static String pending;

    private ActionRecorder() {
    }

    /** 操作开始：记下将要录的语句。 */
    public static void recordPending(Workbook2 book, String code, int[] sheets, Vector ranges, String op, Object content) {
        pending = statement(code, ranges, content);
    }

    /** 操作完成：录制宏时录下语句。 */
    public static void record(Workbook2 book, String code, int[] sheets, Vector ranges, String op, Object content) {
        pending = null;
        if (book.getContext().isRecording()) {
            book.getContext().recordMacro(statement(code, ranges, content));
        }
    }

    private static String statement(String code, Vector ranges, Object content) {
        Object value = content instanceof Object[] ? ((Object[]) content)[1] : content;
        String text = value instanceof String ? "\"" + ((String) value).replace("\"", "\"\"") + "\"" : String.valueOf(value);
        return "Range(\"" + ranges.lastElement() + "\")." + ("Q".equals(code) ? "FormulaArray" : "Value") + " = " + text;
    }
}
