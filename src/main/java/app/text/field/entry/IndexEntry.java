/*
 * Ties a name or a DomainEntry to two javax.swing.text.Position marks, so offsets follow inserts
 * and removals before them. The int and long getters all read the same positions. With a domain,
 * name and type come from it; otherwise from the stored name.
 */
package app.text.field.entry;

import app.document.model.core.DocumentCore;
import app.zaltedex.ui.DomainEntry;

import javax.swing.text.Position;

/**
 * A document field (its name and properties) or bookmark in the document, with start and end moving with the text.
 */
public class IndexEntry {
    /**
     * Public and mutable; setting or clearing it changes what getName and getType return.
     */
    public DomainEntry domain;

    private final Position start, end;

    private String name;

    public IndexEntry(DomainEntry domain, Position start, Position end) {
        this.domain = domain;
        this.start = start;
        this.end = end;
    }

    /** A bookmark named name at at. */
    public IndexEntry(String name, Position at) {
        // Start and end are the same Position, so the bookmark stays zero length.
        this(null, at, at);
        this.name = name;
    }

    /** Name of the bookmark or document field. */
    public String getName() {
        return domain == null ? name : domain.getName();
    }

    /** Start in document doc. */
    public int getStartOffset(DocumentCore doc) {
        return start.getOffset();
    }

    public int getEndOffset() {
        return end.getOffset();
    }

    /** A range named name from start to end (such as an editable range of document protection). */
    public IndexEntry(Position start, Position end, String name) {
        // The cast picks the constructor taking a DomainEntry.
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

    /** Kind: 0 bookmark or range, 1 document field. */
    public int getType() {
        return domain == null ? 0 : 1;
    }
}
