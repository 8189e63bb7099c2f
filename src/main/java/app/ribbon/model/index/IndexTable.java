package app.ribbon.model.index;

import app.text.field.entry.IndexEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.text.Position;

/**
 * 文档的书签表（按名称排序）。名称以下划线开头的是隐藏书签。
 */
public class IndexTable {
    private final Map<String, Position> bookmarks;

    public IndexTable(Map<String, Position> bookmarks) {
        this.bookmarks = bookmarks;
    }

    /** 除隐藏书签外的书签，没有时为 null。 */
    public IndexEntry[] getEntries() {
        return entries(false);
    }

    /** 全部书签（含隐藏书签），没有时为 null。 */
    public IndexEntry[] getEntriesEx() {
        return entries(true);
    }

    private IndexEntry[] entries(boolean hidden) {
        List<IndexEntry> list = new ArrayList<IndexEntry>();
        for (Map.Entry<String, Position> e : bookmarks.entrySet()) {
            if (hidden || !e.getKey().startsWith("_")) {
                Position end = doc == null ? null : doc.getBookmarkEnd(e.getKey());
                list.add(end == null ? new IndexEntry(e.getKey(), e.getValue()) : new IndexEntry(e.getValue(), end, e.getKey()));
            }
        }
        return list.isEmpty() ? null : list.toArray(new IndexEntry[0]);
    }

    /** 可编辑区域（文档的，可修改），没有时为 null。 */
    private ArrayList<IndexEntry> editRanges;

    /** 书签表，连同文档的可编辑区域 editRanges。 */
    public IndexTable(Map<String, Position> bookmarks, ArrayList<IndexEntry> editRanges) {
        this(bookmarks);
        this.editRanges = editRanges;
    }

    /** 种类 kind 的项：7 为可编辑区域（文档的列表本身）；其他种类没有，为 null。 */
    public ArrayList<IndexEntry> getEntries(int kind) {
        return kind == 7 ? editRanges : null;
    }

    private app.document.model.core.DocumentCore doc;

    /** 本表属于文档 doc（加书签时用）。 */
    public IndexTable on(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
        return this;
    }

    /** 名为 name 的书签，没有时为 null。 */
    public IndexEntry find(String name) {
        Position p = bookmarks.get(name);
        return p == null ? null : new IndexEntry(name, p);
    }

    public void remove(String name) {
        bookmarks.remove(name);
    }

    /** 删去一项（可编辑区域或书签）。 */
    public void remove(IndexEntry entry) {
        if (editRanges == null || !editRanges.remove(entry)) {
            bookmarks.remove(entry.getName());
        }
    }

    /** 删去种类 kind 的全部项（7 为可编辑区域）。 */
    public void removeAll(int kind) {
        if (kind == 7 && editRanges != null) {
            editRanges.clear();
        }
    }

    /** 加从 start 到 end 的书签 name。 */
    public void add(Integer start, Integer end, String name, int type) {
        doc.addBookmark(name, start, end);
    }
}
