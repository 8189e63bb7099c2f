package emo.system.backstage;

/**
 * 新建模板页上模板类别的选择：0 全部，1 文字，2 表格，3 演示，4 其他。
 */
public class TemplateManager
{
    /** 选中的类别。 */
    public static int selectedCategory;

    /** 用户是否亲自选过类别。 */
    public static boolean categoryChosen;
}
