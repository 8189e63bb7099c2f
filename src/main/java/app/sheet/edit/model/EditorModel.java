package app.sheet.edit.model;

import app.core.model.Workbook2;

/**
 * 编辑栏的模型：把输入中的定义名称换成它的引用。
 */
public final class EditorModel
{
    private EditorModel()
    {
    }

    /**
     * 名称 text 的引用文字；text 不是工作簿中定义的名称时为 ""（按输入的文字读）。
     * 工作簿还没有定义名称的表，所以总是按输入的文字读。
     */
    public static String resolveName(Workbook2 book, String text)
    {
        return "";
    }
}
