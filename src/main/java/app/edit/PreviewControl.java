/*
 * Tracks the layout views of one document in a list without duplicates, and maps bookmark calls
 * onto the DocumentCore. Views are grouped by the document view they show: getViews filters by
 * reference equality, setViews replaces one group, and createView builds an EditorView tied to
 * this control. Bookmarks are not stored here; they are read back from index table 0 of the
 * document, so each lookup builds a new Bookmark object.
 */
package app.edit;

import app.document.model.core.DocumentCore;
import app.ui.view.AuthorInfo;
import app.ui.view.ContentView;
import app.word.layout.model.bookmark.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout control of a text document (document control 14): the document's layout views and bookmarks (kept in the document; the selected bookmark is kept too).
 */
public class PreviewControl {
    private final DocumentCore doc;

    private final List<ContentView> views = new ArrayList<ContentView>();

    private Bookmark selected;

    public PreviewControl(DocumentCore doc) {
        this.doc = doc;
    }

    /** Layout view of document view info, or null if none. */
    public ContentView[] getViews(AuthorInfo info) {
        // An empty match gives null rather than an empty array, so callers must check for null.
        ContentView[] all = views.stream().filter(v -> v.getDocView() == info).toArray(ContentView[]::new);
        return all.length == 0 ? null : all;
    }

    /** All layout views, or null if none. */
    public ContentView[] getAllViews() {
        return views.isEmpty() ? null : views.toArray(new ContentView[0]);
    }

    /** Replaces the layout views of document view info with list (none if null). */
    public void setViews(ContentView[] list, AuthorInfo info) {
        // The old views of info are dropped first, then each new one goes through addView, so a
        // duplicate in list appears once and a null list just clears the group.
        views.removeIf(v -> v.getDocView() == info);
        for (ContentView v : list == null ? new ContentView[0] : list) {
            addView(v);
        }
    }

    public void addView(ContentView v) {
        // contains tests with equals, so the same view is never listed twice.
        if (!views.contains(v)) {
            views.add(v);
        }
    }

    public void removeView(ContentView v) {
        views.remove(v);
    }

    /** Creates a layout view at (x, y) of document view info (added to the control). */
    public ContentView createView(AuthorInfo info, int x, int y) {
        // The area starts as the zero-size point (x, y); the EditorView constructor also registers
        // the view in its own new document state.
        EditorView v = new EditorView(info, this, new emo.doors.Area(x, y, x, y));
        addView(v);
        return v;
    }

    /** Adds bookmark b to the document (one of the same name moves to its position). */
    public void addBookmark(Bookmark b) {
        doc.addBookmark(b.getName(), b.getOffset());
    }

    /** The bookmark named name in the document, or null if none. */
    public Bookmark findBookmark(String name) {
        app.text.field.entry.IndexEntry e = doc.getIndexTable(0).find(name);
        // The offset comes from the entry's start offset, and two finds of one name give distinct
        // objects.
        return e == null ? null : new Bookmark(name, e.getStartOffset());
    }

    public void deleteBookmark(String name) {
        doc.getIndexTable(0).remove(name);
    }

    /** Deletes the bookmark named name; with select the caret goes to where it was. */
    public void removeBookmark(String name, boolean select) {
        // The bookmark is looked up before deletion because its offset is gone from index table 0
        // afterwards; with select, the caret lands on that offset.
        Bookmark b = findBookmark(name);
        deleteBookmark(name);
        if (select && b != null) {
            markBookmark(b);
        }
    }

    /** Selects the position of bookmark b in the document. */
    public void markBookmark(Bookmark b) {
        // Start and end are equal, so the selection is collapsed at the offset.
        doc.select(b.getOffset(), b.getOffset());
    }

    public Bookmark getSelectedBookmark() {
        return selected;
    }

    public void setSelectedBookmark(Bookmark b) {
        selected = b;
    }

    /** Records the bookmarks of all layout views in the document again. */
    public void refreshBookmarks() {
        // Only EditorViews that hold a bookmark count; they are written in list order, so a later
        // view wins when two share a name.
        for (ContentView v : views) {
            if (v instanceof EditorView && ((EditorView) v).getBookmark() != null) {
                addBookmark(((EditorView) v).getBookmark());
            }
        }
    }
}
