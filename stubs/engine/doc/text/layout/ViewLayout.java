package engine.doc.text.layout;

/**
 * Stand-in for the engine's layout of the active view: the page layout of the document (it is not a
 * PageLayout of a window; the server's views have no window size).
 */
public class ViewLayout
{
    private final app.document.model.core.DocumentCore doc;

    public ViewLayout(app.document.model.core.DocumentCore doc)
    {
        this.doc = doc;
    }

    public ViewLayout getLayout()
    {
        return this;
    }

    public engine.wp.layout.PageRoot getPageRoot()
    {
        return engine.wp.layout.PageRoot.of(doc);
    }
}
