package core.wp.layout;

/**
 * Stand-in for the engine's page root view of a document (the concrete root of the page layout).
 */
public class PageRootView extends engine.wp.layout.PageRoot
{
    public PageRootView(app.document.model.core.DocumentCore doc)
    {
        super(doc);
    }
}
