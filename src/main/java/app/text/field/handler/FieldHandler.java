package app.text.field.handler;

import app.text.field.entry.IndexEntry;

import java.util.ArrayList;

/**
 * 文档的公文域表，按插入的先后。
 */
public class FieldHandler extends ArrayList<IndexEntry> {
    /**
     * 名为 name 的公文域（名称前的 "@" 不计），没有时为 null。
     */
    public IndexEntry findField(String name) {
        for (IndexEntry e : this) {
            if (e.domain.getName().replaceFirst("^@", "").equals(name)) {
                return e;
            }
        }
        return null;
    }
}
