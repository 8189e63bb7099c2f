package engine.text.layout;

/**
 * Stand-in for the engine's page layout of a view in a window (engine.doc.text.layout.ViewLayout)
 * with the size of its window.
 */
public class PageLayout extends engine.doc.text.layout.ViewLayout {
    private int width, height;

    public PageLayout(app.document.model.core.DocumentCore doc) {
        super(doc);
    }

    public void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
