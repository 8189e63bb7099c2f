package engine.wp.format.page;

/**
 * Stand-in for the engine's page number formats of a document (see
 * app.layout.kit.fields.PageNumberHelper).
 */
public final class PageNumberFormats {
    private PageNumberFormats() {
    }

    public static java.util.List getFormats(app.editor.toolbar.DocSession session) {
        return app.layout.kit.fields.PageNumberHelper.getPageNumberSettings(session);
    }
}
