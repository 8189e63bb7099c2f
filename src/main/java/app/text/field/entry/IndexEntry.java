package app.text.field.entry;

import app.document.model.core.DocumentCore;
import app.zaltedex.ui.DomainEntry;

import javax.swing.text.Position;

/**
 * 文档中的一个公文域（它的名称和属性）或书签，及随文字移动的起止位置。
 */
public class IndexEntry {
    public DomainEntry domain;

    private final Position start, end;

    private String name;

    public IndexEntry(DomainEntry domain, Position start, Position end) {
        this.domain = domain;
        this.start = start;
        this.end = end;
    }

    /** 名为 name、在 at 处的书签。 */
    public IndexEntry(String name, Position at) {
        this(null, at, at);
        this.name = name;
    }

    /** 书签或公文域的名称。 */
    public String getName() {
        return domain == null ? name : domain.getName();
    }

    /** 在文档 doc 中的起点。 */
    public int getStartOffset(DocumentCore doc) {
        return start.getOffset();
    }

    public int getEndOffset() {
        return end.getOffset();
    }

    /** 名为 name、从 start 到 end 的区域（如文档保护的可编辑区域）。 */
    public IndexEntry(Position start, Position end, String name) {
        this((DomainEntry) null, start, end);
        this.name = name;
    }

    public int getStartOffset() {
        return start.getOffset();
    }

    public long getStart(DocumentCore doc) {
        return start.getOffset();
    }

    public long getEnd(DocumentCore doc) {
        return end.getOffset();
    }

    public long getStart() {
        return start.getOffset();
    }

    public long getEnd() {
        return end.getOffset();
    }

    /** 种类：0 书签或区域，1 公文域。 */
    public int getType() {
        return domain == null ? 0 : 1;
    }
}
