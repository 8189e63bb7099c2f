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
}
