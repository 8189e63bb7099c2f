package app.text.layout;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * 文字所在的区域。
 */
public final class AreaUtil
{
    private AreaUtil()
    {
    }

    /**
     * 当前文档中 offset 所在的区域：0 正文，1 脚注和尾注；没有文字文档时为 0。
     */
    public static int getAreaIndex(int offset)
    {
        DocumentCore doc = AppContext2.getInstance(null).getDocument();
        return doc == null ? 0 : doc.getArea(offset);
    }

    /**
     * 当前文字文档中 offset（可带页眉页脚的区域标记）所在的区域：正文 0，页眉 1 &lt;&lt; 60，页脚 2 &lt;&lt; 60，
     * 脚注 3 &lt;&lt; 60，尾注 4 &lt;&lt; 60。
     */
    public static long getAreaType(long offset)
    {
        long tag = offset & core.model.document.text.Document.TAG;
        DocumentCore doc = AppContext2.getInstance(null).getDocument();
        if (tag == core.model.document.text.Document.HEADER || tag == core.model.document.text.Document.FOOTER)
        {
            return tag;
        }
        Object note = doc == null || tag != 0 ? null
            : doc.getContent().getParagraphElement((int) offset).getAttributes().getAttribute(DocumentCore.NOTE);
        return note == null ? 0 : "endnotes".equals(note) ? 4L << 60 : 3L << 60;
    }
}
