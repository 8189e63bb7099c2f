package app.frame.text;

import app.doc.model.view.LayoutNode;
import app.editor.toolbar.DocSession;
import app.ribbon.shape.EditorView;
import app.ruler.layout.BlockUtil;

/**
 * Paragraphs in frames.
 */
public final class BlockLocator {
    private BlockLocator() {
    }

    /** The paragraph at offset in the document of view view (frame paragraphs sit with body paragraphs in the layout); with atEnd the paragraph end counts too. */
    public static LayoutNode findBlock(EditorView view, long offset, boolean atEnd) {
        return BlockUtil.findParagraph((DocSession) view, offset, atEnd);
    }
}
