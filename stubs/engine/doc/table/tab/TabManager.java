package engine.doc.table.tab;

/**
 * Stand-in for the engine's tab manager of a document session: the default tab stop of its document.
 */
public class TabManager
{
    private final app.editor.toolbar.DocSession session;

    public TabManager(app.editor.toolbar.DocSession session)
    {
        this.session = session;
    }

    /** 默认制表位（点）。 */
    public float getDefaultTab()
    {
        return session.getDocument().getAttrReader().getDefaultTabStop(session.getDocument());
    }
}
