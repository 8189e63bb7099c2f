package app.config;

/**
 * 演示文稿的配置：缺省母版名和占位符的分类。占位符类型：1 标题，2 正文，3 居中标题，4 备注母版的幻灯片图像，
 * 5 备注母版的正文，6 日期，7 页脚，8 幻灯片编号，9 页眉，10 内容，11 备注页的幻灯片图像，12 备注页的正文，
 * 27 副标题。
 */
public class AppConfig
{
    /** 缺省母版的样式名。 */
    public static final String DEFAULT_MASTER = "Office 主题";

    public static boolean isDefaultMasterName(String name)
    {
        return name == null || DEFAULT_MASTER.equals(name);
    }

    /**
     * 页眉页脚类的占位符：日期、页脚、编号、页眉。
     */
    public static boolean isStandardPlaceholder(int type)
    {
        return type >= 6 && type <= 9;
    }

    /**
     * 备注母版和备注页上的幻灯片图像和正文占位符。
     */
    public static boolean isNotesPlaceholder(int type)
    {
        return type == 4 || type == 5 || type == 11 || type == 12;
    }

    public static boolean isTitlePlaceholder(int type)
    {
        return type == 1 || type == 3;
    }
}
