package app.editor.format;

/**
 * 插入日期等域时按格式写出值。
 */
public final class InsertValidator {
    private InsertValidator() {
    }

    /** 日期序列值 value 按日期格式 pattern（java.text.SimpleDateFormat 的写法）写出。 */
    public static String formatValue(double value, String pattern) {
        return app.format.date.DateFormat.format(value, pattern);
    }
}
