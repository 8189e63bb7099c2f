package app.slide.model.placeholder;

/**
 * 一个页面的页眉页脚设置（日期、编号、页脚），页眉页脚对话框从它读出初值。
 */
public interface PlaceholderData {
    boolean isDateEnabled();

    boolean isAutoUpdate();

    boolean isNumberShown();

    boolean isFooterShown();

    int getFormatIndex();

    int getLanguageIndex();

    String getFixedText();

    String getFooterText();
}
