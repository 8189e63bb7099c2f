package app.res.text.sheet;

/**
 * 电子表格对话框的文字。
 */
public interface ResourceStrings {
    /** 名称管理器的列。 */
    String[] nameManagerColumns = {"名称", "数值", "引用位置", "范围", "备注"};

    /** 名称管理器的筛选项：清除；工作表/工作簿范围；有/没有错误；定义的名称/表名称。 */
    String[] nameFilterItems = {"清除筛选(C)", "名称扩展到工作表范围(W)", "名称扩展到工作簿范围(B)", "有错误的名称(E)",
        "没有错误的名称(N)", "定义的名称(D)", "表名称(T)"};

    char[] nameFilterMnemonics = {'C', 'W', 'B', 'E', 'N', 'D', 'T'};
}
