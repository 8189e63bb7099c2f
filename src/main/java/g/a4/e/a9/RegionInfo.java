package g.a4.e.a9;

import app.text.field.entry.IndexEntry;

/**
 * 文档中的一个区域：公文域（它的文字范围和只读属性）。
 */
public class RegionInfo {
    private final IndexEntry entry;

    public RegionInfo(IndexEntry entry) {
        this.entry = entry;
    }

    /** 区域受保护：只读的公文域中的文字不能改。 */
    public boolean isProtected() {
        return entry.domain.isReadOnly();
    }
}
