package app.format.date.tables;

/**
 * 页眉页脚中带时间的日期格式：在 app.slide.model.DateFormats 的中文（short）和英文（long）格式表中，
 * 分、秒补 0 的格式的序号。
 */
public interface DateFormatTables {
    int[] shortTimeFormatIds = {8, 9, 10};

    int[] longTimeFormatIds = {7, 8, 9, 10, 11, 12};
}
