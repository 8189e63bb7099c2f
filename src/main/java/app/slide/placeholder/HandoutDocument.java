package app.slide.placeholder;

/**
 * 讲义母版（页面类型 2）。
 */
public class HandoutDocument extends SlideDocument {
    public HandoutDocument() {
        super("讲义母版");
        pageType = 2;
    }
}
