/*
 * Holds parallel string and mnemonic arrays for the name manager's columns and filter menu.
 */
package app.res.text.sheet;

/**
 * Texts of the spreadsheet dialogs.
 */
public interface ResourceStrings {
    /** Columns of the name manager. */
    String[] nameManagerColumns = {"名称", "数值", "引用位置", "范围", "备注"};

    /** Filters of the name manager: clear; sheet/workbook scope; with/without errors; defined names/table names. */
    String[] nameFilterItems = {"清除筛选(C)", "名称扩展到工作表范围(W)", "名称扩展到工作簿范围(B)", "有错误的名称(E)",
        "没有错误的名称(N)", "定义的名称(D)", "表名称(T)"};

    /**
     * Parallel to nameFilterItems: entry i is the letter in parentheses of item i, so the two must
     * change together.
     */
    char[] nameFilterMnemonics = {'C', 'W', 'B', 'E', 'N', 'D', 'T'};
}
