package app.ribbon.model.index;

import app.text.field.entry.IndexEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.text.Position;

/**
 * 文档的书签表（按名称排序）。名称以下划线开头的是隐藏书签。
 */
public class IndexTable
{
    private final Map<String, Position> bookmarks;

    public IndexTable(Map<String, Position> bookmarks)
    {
        this.bookmarks = bookmarks;
    }

    /** 除隐藏书签外的书签，没有时为 null。 */
    public IndexEntry[] getEntries()
    {
        return entries(false);
    }

    /** 全部书签（含隐藏书签），没有时为 null。 */
    public IndexEntry[] getEntriesEx()
    {
        return entries(true);
    }

    private IndexEntry[] entries(boolean hidden)
    {
        List<IndexEntry> list = new ArrayList<IndexEntry>();
        for (Map.Entry<String, Position> e : bookmarks.entrySet())
        {
            if (hidden || !e.getKey().startsWith("_"))
            {
                list.add(new IndexEntry(e.getKey(), e.getValue()));
            }
        }
        return list.isEmpty() ? null : list.toArray(new IndexEntry[0]);
    }
}
