package emo.ss1.style;

import app.core.model.AuthorInfo;

/**
 * 单元格样式和区域的文字。
 */
public final class StyleUtil {
    private StyleUtil() {
    }

    /**
     * 工作表选定的区域，如 "A1:A10"；没有选定时为 ""。
     */
    public static String toRangeString(AuthorInfo sheet) {
        return sheet.getSelections().isEmpty() ? "" : sheet.getSelections().get(0).toString();
    }
}
