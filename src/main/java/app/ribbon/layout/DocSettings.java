/*
 * Declares the editing operations that subclasses must supply: undo switching, text insert and
 * remove, revision mode, the revision tracker and the anchor index. View mode and default
 * attributes are kept here as plain fields, set through their setters.
 */
package app.ribbon.layout;

/**
 * Edit settings and basic editing of a piece of text (a document, or a part of it such as comment text): undo recording on/off, revision display mode,
 * inserting and deleting text. A text document (DocumentCore) and the data tables of its parts are such pieces of text.
 */
public abstract class DocSettings {
    /** Whether compatibility mode (layout as in older versions) is forced. */
    public boolean forcedCompatibility;

    private int viewMode;

    public abstract boolean isUndoEnabled();

    public abstract void setUndoEnabled(boolean enabled);

    public abstract void insertString(long offset, String text, app.attr.DocAttrs attrs);

    public abstract void remove(long offset, long length);

    /** Revision display mode. */
    public abstract void setRevisionMode(Integer mode);

    /** View mode: 0 page view. */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    /** Default text attributes. */
    private app.text.model.StyleAttrs defaults;

    /**
     * Replaces the stored defaults outright.
     */
    public void setDefaultAttrs(app.text.model.StyleAttrs attrs, boolean apply) {
        defaults = attrs;
    }

    /** The revision handler. */
    public abstract kernel.wp.doc.RevisionTracker getRevisionTracker();

    /** Index of anchors (object positions). */
    public abstract engine.wp.objects.AnchorIndex getAnchorIndex();
}
