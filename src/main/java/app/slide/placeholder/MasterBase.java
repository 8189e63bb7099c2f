/*
 * Exposes the inherited header/footer visibility fields through show methods, plus a stale flag
 * for rebuilding layouts.
 */
package app.slide.placeholder;

/**
 * A master: whether its header and footer placeholders show, and whether its content must be rebuilt by layout.
 */
public class MasterBase extends PageDocument {
    /**
     * Cleared by MasterDocument.refreshLayouts after the layouts copy this master's placeholder
     * bounds.
     */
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
