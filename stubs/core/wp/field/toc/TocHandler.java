package core.wp.field.toc;

/**
 * Stand-in for the engine's table of contents handler role: whether a range holds a TOC field
 * (implemented by app.ribbon.edit.toc.TocManager).
 */
public interface TocHandler {
    boolean hasToc(long start, Long end);
}
