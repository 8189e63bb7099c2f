package app.ribbon.data.comment;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Comments of a text document: each comment is a comment object (author, time, commented range, comment text); the comment text is kept in a
 * comment paragraph of the document ("author initials\u0007text").
 */
public class CommentManager {
    private static final Map<DocumentCore, CommentManager> MANAGERS = new WeakHashMap<DocumentCore, CommentManager>();

    private final WeakReference<DocumentCore> doc;

    private final List<app.review.item.CommentItem> comments = new ArrayList<app.review.item.CommentItem>();

    private final List<String> authors = new ArrayList<String>();

    private int nextId = 1;

    private CommentManager(DocumentCore doc) {
        this.doc = new WeakReference<DocumentCore>(doc);
    }

    public static synchronized CommentManager of(DocumentCore doc) {
        return MANAGERS.computeIfAbsent(doc, CommentManager::new);
    }

    /** The comment objects, by start of the commented range. */
    public synchronized ISolidObject[] getComments() {
        comments.sort((a, b) -> Long.compare(a.start(), b.start()));
        ISolidObject[] l = new ISolidObject[comments.size()];
        for (int i = 0; i < l.length; i++) {
            l[i] = comments.get(i).objects()[0];
        }
        return l;
    }

    /** Comments between start and end (whose range intersects it). */
    public synchronized app.review.item.CommentItem[] getRange(long start, long end) {
        List<app.review.item.CommentItem> l = new ArrayList<app.review.item.CommentItem>();
        for (app.review.item.CommentItem c : comments) {
            if (c.end() >= start && c.start() <= end) {
                l.add(c);
            }
        }
        l.sort((a, b) -> Long.compare(a.start(), b.start()));
        return l.toArray(new app.review.item.CommentItem[0]);
    }

    public core.review.comment.Comment[] getComments(long start, long end) {
        return getRange(start, end);
    }

    /** Name of author number index. */
    public synchronized String getAuthorName(int index) {
        return index >= 0 && index < authors.size() ? authors.get(index) : "";
    }

    private synchronized int author(String name) {
        int i = authors.indexOf(name);
        if (i < 0) {
            authors.add(name);
            i = authors.size() - 1;
        }
        return i;
    }

    /** Adds a comment (with empty text) to the text from start to end, author DocumentCore.getAuthor; returns its comment object. */
    public synchronized ISolidObject addComment(app.editor.toolbar.DocSession session, long start, long end) {
        DocumentCore doc = this.doc.get();
        String user = doc.getAuthor();
        app.review.item.CommentItem c = new app.review.item.CommentItem(doc, nextId++, author(user), user, start, end);
        comments.add(c);
        return c.objects()[0];
    }

    /** Removes the comment of comment object comment (flag kept). */
    public synchronized void removeComment(ISolidObject comment, int flag) {
        comments.removeIf(c -> c.objects()[0] == comment);
    }

    /** Restores a removed comment. */
    public synchronized void restore(ISolidObject comment) {
        for (app.review.item.CommentItem c : comments) {
            if (c.objects()[0] == comment) {
                return;
            }
        }
        comments.add(((app.ribbon.shape.CommentData) comment.getDataByPointer()).getItem());
    }
}
