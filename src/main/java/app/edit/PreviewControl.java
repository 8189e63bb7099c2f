package app.edit;

import app.document.model.core.DocumentCore;
import app.ui.view.AuthorInfo;
import app.ui.view.ContentView;
import app.word.layout.model.bookmark.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字文档的版面控件（文档的控件 14）：文档的版面视图，和文档的书签（书签记在文档中，另记下选定的书签）。
 */
public class PreviewControl {
    private final DocumentCore doc;

    private final List<ContentView> views = new ArrayList<ContentView>();

    private Bookmark selected;

    public PreviewControl(DocumentCore doc) {
        this.doc = doc;
    }

    /** 文档视图 info 的版面视图，没有时为 null。 */
    public ContentView[] getViews(AuthorInfo info) {
        ContentView[] all = views.stream().filter(v -> v.getDocView() == info).toArray(ContentView[]::new);
        return all.length == 0 ? null : all;
    }

    /** 所有版面视图，没有时为 null。 */
    public ContentView[] getAllViews() {
        return views.isEmpty() ? null : views.toArray(new ContentView[0]);
    }

    /** 文档视图 info 的版面视图换为 list（null 时没有）。 */
    public void setViews(ContentView[] list, AuthorInfo info) {
        views.removeIf(v -> v.getDocView() == info);
        for (ContentView v : list == null ? new ContentView[0] : list) {
            addView(v);
        }
    }

    public void addView(ContentView v) {
        if (!views.contains(v)) {
            views.add(v);
        }
    }

    public void removeView(ContentView v) {
        views.remove(v);
    }

    /** 在文档视图 info 的 (x, y) 处新建一个版面视图（加入控件）。 */
    public ContentView createView(AuthorInfo info, int x, int y) {
        EditorView v = new EditorView(info, this, new emo.doors.Area(x, y, x, y));
        addView(v);
        return v;
    }

    /** 把书签 b 加进文档（同名的移到它的位置）。 */
    public void addBookmark(Bookmark b) {
        doc.addBookmark(b.getName(), b.getOffset());
    }

    /** 文档中名为 name 的书签，没有时为 null。 */
    public Bookmark findBookmark(String name) {
        int at = doc.getBookmarkOffset(name);
        return at < 0 ? null : new Bookmark(name, at);
    }

    public void deleteBookmark(String name) {
        doc.removeBookmark(name);
    }

    /** 删去名为 name 的书签；select 时把插入点放到它原来的位置。 */
    public void removeBookmark(String name, boolean select) {
        Bookmark b = findBookmark(name);
        deleteBookmark(name);
        if (select && b != null) {
            markBookmark(b);
        }
    }

    /** 在文档中选定书签 b 的位置。 */
    public void markBookmark(Bookmark b) {
        doc.select(b.getOffset(), b.getOffset());
    }

    public Bookmark getSelectedBookmark() {
        return selected;
    }

    public void setSelectedBookmark(Bookmark b) {
        selected = b;
    }

    /** 各版面视图的书签重新记入文档。 */
    public void refreshBookmarks() {
        for (ContentView v : views) {
            if (v instanceof EditorView && ((EditorView) v).getBookmark() != null) {
                addBookmark(((EditorView) v).getBookmark());
            }
        }
    }
}
