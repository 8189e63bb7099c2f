package core.wp.editor;

/**
 * Stand-in for the engine's position converter of the page view: the document offset at a point of
 * a page (the nearest character of the line at that height).
 */
public class PositionConverter {
    private final app.document.model.core.DocumentCore doc;

    public PositionConverter(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    public PositionConverter getLocator() {
        return this;
    }

    /** The offset at point p on the page layout (points, all pages stacked top to bottom). */
    public long getOffsetAt(java.awt.geom.Point2D p, boolean exact) {
        engine.wp.layout.PageRoot root = engine.wp.layout.PageRoot.of(doc);
        for (int i = 0; i < root.getPageCount(); i++) {
            engine.layout.view.Page page = root.getPage(i);
            if (p.getY() < page.getY() + page.getHeight() || i == root.getPageCount() - 1) {
                engine.kit.ui.EditorDialog column = page.getFirstChild();
                for (engine.kit.ui.EditorDialog para : column.getChildren()) {
                    for (engine.kit.ui.EditorDialog line : para.getChildren()) {
                        if (p.getY() < line.getViewY() + line.getHeight()) {
                            long at = line.getStartOffset(doc);
                            float x = line.getViewX();
                            for (engine.kit.ui.EditorDialog leaf : line.getChildren()) {
                                if (p.getX() < leaf.getViewX() + leaf.getWidth()) {
                                    float w = leaf.getLength() == 0 ? 1 : leaf.getWidth() / leaf.getLength();
                                    return leaf.getStartOffset(doc) + Math.max(0, Math.round((float) (p.getX() - leaf.getViewX()) / w));
                                }
                                at = leaf.getEndOffset(doc);
                            }
                            return at;
                        }
                    }
                }
                return page.getEndOffset(doc);
            }
        }
        return 0;
    }
}
