package app.config;

/**
 * 演示文稿的配置：缺省母版名和占位符的分类。占位符类型：1 标题，2 正文，3 居中标题，4 备注母版的幻灯片图像，
 * 5 备注母版的正文，6 日期，7 幻灯片编号，8 页脚，9 页眉，10 内容，11 备注页的幻灯片图像，12 备注页的正文，
 * 27 副标题。
 */
public class AppConfig {
    /** 对话框经 AppContext.mediator 交出结果（否则经演示文稿的控制）。 */
    public static boolean dialogEnabled;

    /** 缺省母版的样式名。 */
    public static final String DEFAULT_MASTER = "Office 主题";

    public static boolean isDefaultMasterName(String name) {
        return name == null || DEFAULT_MASTER.equals(name);
    }

    /**
     * 页眉页脚类的占位符：日期、页脚、编号、页眉。
     */
    public static boolean isStandardPlaceholder(int type) {
        return type >= 6 && type <= 9;
    }

    /**
     * 备注母版和备注页上的幻灯片图像和正文占位符。
     */
    public static boolean isNotesPlaceholder(int type) {
        return type == 4 || type == 5 || type == 11 || type == 12;
    }

    public static boolean isTitlePlaceholder(int type) {
        return type == 1 || type == 3;
    }

    public static boolean isTitleType(int type) {
        return type == 1 || type == 3;
    }

    /** 正文类的占位符：正文、副标题、内容、备注正文。 */
    public static boolean isBodyType(int type) {
        return type == 2 || type == 27 || type == 10 || type == 12 || type == 5;
    }

    /** 版式上有位置的占位符（标题、正文和页眉页脚类）。 */
    public static boolean hasLayoutSlot(int type) {
        return isTitleType(type) || isBodyType(type) || isStandardPlaceholder(type);
    }

    /** 放文字的占位符：标题类和正文类。 */
    public static boolean isTextPlaceHolder(int type) {
        return isTitleType(type) || isBodyType(type);
    }
}
