package app.print;

/**
 * 页面设置对话框的处理者：按步骤 sub 准备、检查或应用设置（code 为 -1 时是准备和检查，7 是应用）。
 */
public interface PrintSetupHandler {
    PageSettings execute(PageSettings settings, int code, int sub);

    default PageSettings applySettings(PageSettings settings, int code, int sub) {
        return execute(settings, code, sub);
    }

    /**
     * 文档是否分成了多节。
     */
    boolean hasMultipleSections();
}
