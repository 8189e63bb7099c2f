/*
 * applySettings by default forwards to execute with the same arguments, so an implementation needs
 * only execute and hasMultipleSections.
 */
package app.print;

/**
 * Handler of the page setup dialog: prepares, checks or applies settings by step sub (code -1 prepares and checks, 7 applies).
 */
public interface PrintSetupHandler {
    PageSettings execute(PageSettings settings, int code, int sub);

    default PageSettings applySettings(PageSettings settings, int code, int sub) {
        return execute(settings, code, sub);
    }

    /**
     * Whether the document is split into several sections.
     */
    boolean hasMultipleSections();
}
