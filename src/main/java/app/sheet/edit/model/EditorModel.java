package app.sheet.edit.model;

import app.core.model.Workbook2;
import app.sheet.model.names.NameService;

/**
 * 编辑栏的模型：把输入中的定义名称换成它的引用。
 */
public final class EditorModel {
    private EditorModel() {
    }

    /**
     * 名称 text 的引用文字（先找活动工作表范围的，再找工作簿范围的，见 NameService）；
     * text 不是定义的名称时为 ""（按输入的文字读）。
     */
    public static String resolveName(Workbook2 book, String text) {
        if (text == null || book.getSheetCount() == 0) {
            return "";
        }
        String to = NameService.refersTo(book.getActiveSheet(), text.trim().replaceFirst("^=", ""));
        return to == null ? "" : to;
    }
}
