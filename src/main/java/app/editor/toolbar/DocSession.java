package app.editor.toolbar;

import app.document.model.core.DocumentCore;

import javax.swing.text.Position;

/**
 * 一个文字文档的编辑会话：文档和它的插入点。
 */
public class DocSession
{
    private final DocumentCore document;

    public DocSession(DocumentCore document)
    {
        this.document = document;
    }

    /** 插入点（选区的起点）。 */
    public Position getCaret()
    {
        return document::getSelectionStart;
    }

    public DocumentCore getDocument()
    {
        return document;
    }
}
