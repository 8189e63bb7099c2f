package app.office.strings;

/**
 * 分页标签常量
 */
public interface PageBreakLabels {
    /** 页码标签 */
    String[] PAGE_NUMBER_LABELS = {"第 ", " 页"};
    /** 分节符标签 */
    String[] SECTION_BREAK_LABELS = {
            " 分节符(下一页) ", " 分节符(连续) ", " 分节符(偶数页) ",
            " 分节符(奇数页) ", " 分节符(节的结尾) ", " 受保护节的结尾 "
    };
    /** 纸张标签 */
    String[] PAPER_LABELS = {"示例稿纸", "示例信纸"};
}
