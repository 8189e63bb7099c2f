package app.ribbon.model;

/**
 * A text document whose TOC levels can be changed and which fires change events (used by TocFieldHelper.applyTocLevel).
 */
public interface DocSettings {
    /** Paragraph settings. */
    engine.wp.model.ParagraphSettings getPropertyReader();

    /** End of area area. */
    long getEndOffset(long area);

    /** A change event from start to end; type, flags give the kind of change. */
    Object createEvent(DocSettings source, long start, long end, int type, int flags);

    /** Tells listeners the document changed. */
    void fireChangedUpdate(Object event);
}
