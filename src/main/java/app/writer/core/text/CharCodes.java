package app.writer.core.text;

import app.document.model.core.DocumentCore;

import javax.swing.text.StyleConstants;

/**
 * 文档中段落样式的查询。
 */
public final class CharCodes
{
    private CharCodes()
    {
    }

    /** 文档中是否有段落用了 level 级标题的样式（标题 level）。 */
    public static boolean hasLevelStyle(DocumentCore doc, int level)
    {
        for (int i = 0; i < doc.getParagraphCount(); i++)
        {
            Object style = doc.getParagraph(i).getAttributes().getAttribute(StyleConstants.ResolveAttribute);
            if (style instanceof javax.swing.text.Style && ((javax.swing.text.Style) style).getName().equals("标题 " + level))
            {
                return true;
            }
        }
        return false;
    }
}
