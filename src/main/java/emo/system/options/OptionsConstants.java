/*
 * Fixed item tables for the option dialog lists, shared as interface constants; the position of
 * each item is what settings store, so reordering or inserting items changes the meaning of saved
 * values. The arrays are ordinary mutable Java arrays, so writing into one changes it for every
 * user of the constant.
 */
package emo.system.options;

/**
 * List items of the options dialog pages. The item order is the index stored in settings and must not change.
 */
public interface OptionsConstants {
    /**
     * File types of the integrated file options (Windows and other systems); each item is a type name followed by a
     * folder.
     */
    String[] WIN_FILE_TYPES = {"文档        ", "模板        ", "自动恢复文件  ", "备份文件      "};

    /**
     * Same array object as WIN_FILE_TYPES, not a copy, so both names always see identical items
     * and indexes.
     */
    String[] FILE_TYPES = WIN_FILE_TYPES;

    /** Menu font sizes: names match point values one to one. */
    String[] FONT_SIZE_NAMES = {"9", "10", "11", "12", "14", "16"};

    /**
     * Parallel to FONT_SIZE_NAMES by index: the name at index 3, "12", pairs with the value 12
     * here, so both arrays must keep the same length and order.
     */
    int[] FONT_SIZE_VALUES = {9, 10, 11, 12, 14, 16};

    /** Direction to move after Enter, and arrangement direction of batch inserted objects. */
    String[] DIRECTION_ITEMS = {"向下", "向右", "向上", "向左"};

    /** Picture insert/paste modes (list order). */
    String[] PICTURE_INSERT_ITEMS = {"浮于工作表上方", "嵌入单元格（显示图标）", "嵌入单元格（显示对象）"};

    /** Printing of hidden text. */
    String[] HIDDEN_TEXT_ITEMS = {"不打印隐藏文字", "打印隐藏文字", "套打隐藏文字"};

    /** Print content of presentations: 5 (outline view) has no frame. */
    String[] PRINT_CONTENT_ITEMS = {"幻灯片", "讲义(每页 2 张幻灯片)", "讲义(每页 3 张幻灯片)", "讲义(每页 6 张幻灯片)",
        "备注页", "大纲视图"};

    /** Color mode of presentation printing. */
    String[] COLOR_MODE_ITEMS = {"颜色", "灰度", "纯黑白"};

    /** Built-in custom lists, items separated by ", ". */
    String[] BUILTIN_LISTS = {"Sun, Mon, Tue, Wed, Thu, Fri, Sat",
        "Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday",
        "Jan, Feb, Mar, Apr, May, Jun, Jul, Aug, Sep, Oct, Nov, Dec",
        "January, February, March, April, May, June, July, August, September, October, November, December",
        "日, 一, 二, 三, 四, 五, 六", "星期日, 星期一, 星期二, 星期三, 星期四, 星期五, 星期六",
        "一月, 二月, 三月, 四月, 五月, 六月, 七月, 八月, 九月, 十月, 十一月, 十二月",
        "第一季, 第二季, 第三季, 第四季", "甲, 乙, 丙, 丁, 戊, 己, 庚, 辛, 壬, 癸",
        "子, 丑, 寅, 卯, 辰, 巳, 午, 未, 申, 酉, 戌, 亥"};
}
