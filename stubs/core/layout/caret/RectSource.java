package core.layout.caret;

/**
 * Stand-in for the engine's caret renderer: the rectangle (points, on the page layout) of the caret
 * at an offset.
 */
public class RectSource {
    private final app.document.model.core.DocumentCore doc;

    public RectSource(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    public java.awt.Rectangle getCaretRect(long offset, boolean after, int bias) {
        engine.wp.layout.PageRoot root = engine.wp.layout.PageRoot.of(doc);
        engine.layout.view.Page page = root.pageAt(offset);
        for (engine.kit.ui.EditorDialog para : page.getFirstChild().getChildren()) {
            for (engine.kit.ui.EditorDialog line : para.getChildren()) {
                if (offset >= line.getStartOffset(doc) && offset < line.getEndOffset(doc)) {
                    float x = line.getViewX();
                    for (engine.kit.ui.EditorDialog leaf : line.getChildren()) {
                        if (offset < leaf.getEndOffset(doc)) {
                            x = leaf.getViewX() + leaf.getWidth() * (offset - leaf.getStartOffset(doc)) / Math.max(1, leaf.getLength());
                            break;
                        }
                        x = leaf.getViewX() + leaf.getWidth();
                    }
                    return new java.awt.Rectangle(Math.round(x), Math.round(line.getViewY()), 1, Math.round(line.getHeight()));
                }
            }
        }
        return new java.awt.Rectangle(Math.round(page.getViewX() + page.left), Math.round(page.getViewY() + page.top), 1, 14);
    }
}
