package app.doc.model.text;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

/**
 * 文字文档的选区；getInfo().getKind() 为选区的种类：正文中的文字 2，表格中的文字 4。
 */
public class Selection
{
    private final DocSession session;

    public Selection(DocSession session)
    {
        this.session = session;
    }

    public Selection getInfo()
    {
        return this;
    }

    public int getKind()
    {
        int dot = (int) session.getCaret().getDot();
        return session.getDocument().getContent().getParagraphElement(dot).getAttributes()
            .getAttribute(DocumentCore.TABLE) != null ? 4 : 2;
    }
}
