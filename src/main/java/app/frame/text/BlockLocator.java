package app.frame.text;

import app.doc.model.view.LayoutNode;
import app.editor.toolbar.DocSession;
import app.ribbon.shape.EditorView;
import app.ruler.layout.BlockUtil;

/**
 * 图文框中的段落。
 */
public final class BlockLocator {
    private BlockLocator() {
    }

    /** 视图 view 的文档中 offset 所在的段落（图文框的段落在版面中与正文的段落同列）；atEnd 时段落的终点也算。 */
    public static LayoutNode findBlock(EditorView view, long offset, boolean atEnd) {
        return BlockUtil.findParagraph((DocSession) view, offset, atEnd);
    }
}
