package engine.text.view.settings;

/**
 * Stand-in for the engine's view settings of a document: the view mode and whether the page view is
 * on (kept in the document settings "viewMode", "pageView").
 */
public class ViewSettings {
    private final Object doc;

    private ViewSettings(Object doc) {
        this.doc = doc;
    }

    public static ViewSettings of(Object doc) {
        return new ViewSettings(doc);
    }

    private void put(String key, Object value) {
        if (doc instanceof app.document.model.core.DocumentCore) {
            ((app.document.model.core.DocumentCore) doc).setSetting(key, value);
        }
    }

    public void setViewMode(byte mode) {
        put("viewMode", (int) mode);
    }

    public void setEnabled(boolean enabled) {
        put("pageView", enabled);
    }
}
