package app.slide.placeholder;

/**
 * 母版：它的页眉页脚占位符是否显示，以及内容是否需要按版式重建。
 */
public class MasterBase extends PageDocument {
    protected boolean stale;

    public boolean showDate() {
        return dateEnabled;
    }

    public boolean showFooter() {
        return footerShown;
    }

    public boolean showHeader() {
        return headerShown;
    }

    public boolean showSlideNumber() {
        return numberShown;
    }

    public boolean needsRefresh() {
        return stale;
    }
}
