package engine.text.objects;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

import engine.text.shapes.ShapeModel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * 文字文档中的一段文字（两端随编辑移动）。
 */
public class TextRange {
    private final DocumentCore document;

    private final Position start, end;

    public TextRange(DocumentCore document, int start, int end) {
        this.document = document;
        try {
            this.start = document.getContent().createPosition(Math.min(start, document.getContent().getLength()));
            this.end = document.getContent().createPosition(Math.min(Math.max(start, end), document.getContent().getLength()));
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public DocumentCore getDocument() {
        return document;
    }

    /** 文字所在的文档（本对象代表它，getDocSession 为它的编辑会话）。 */
    public TextRange getDocumentModel() {
        return this;
    }

    public DocSession getDocSession() {
        return new DocSession(document);
    }

    public long getStartPosition() {
        return start.getOffset();
    }

    public long getEndPosition() {
        return end.getOffset();
    }

    public String getText() {
        return document.getText().substring(start.getOffset(), end.getOffset());
    }

    /** 这段文字的图形（以它为锚点）。 */
    public Object getShapeModel() {
        return new ShapeModel(this);
    }

    /** 把文字复制到剪贴板。 */
    public void copy() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(getText()), null);
    }

    /** 把文字剪切到剪贴板。 */
    public void cut() {
        copy();
        document.remove(getStartPosition(), getEndPosition() - getStartPosition());
    }
}
