package app.ribbon.data.comment;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 文字文档的批注：每条批注是一个批注对象（作者、时间、批注的范围、批注的文字），批注的文字存放在文档的一段
 * 批注文字中（"作者缩写\u0007文字"）。
 */
public class CommentManager {
    private static final Map<DocumentCore, CommentManager> MANAGERS = new WeakHashMap<DocumentCore, CommentManager>();

    private final DocumentCore doc;

    private final List<app.review.item.CommentItem> comments = new ArrayList<app.review.item.CommentItem>();

    private final List<String> authors = new ArrayList<String>();

    private int nextId = 1;

    private CommentManager(DocumentCore doc) {
        this.doc = doc;
    }

    public static synchronized CommentManager of(DocumentCore doc) {
        return MANAGERS.computeIfAbsent(doc, CommentManager::new);
    }

    /** 各批注对象，按批注范围的起点。 */
    public synchronized ISolidObject[] getComments() {
        comments.sort((a, b) -> Long.compare(a.start(), b.start()));
        ISolidObject[] l = new ISolidObject[comments.size()];
        for (int i = 0; i < l.length; i++) {
            l[i] = comments.get(i).objects()[0];
        }
        return l;
    }

    /** start 到 end 之间的批注（范围与它相交的）。 */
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

    /** 作者编号 index 的名称。 */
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

    /** 为 start 到 end 的文字加一条（文字为空的）批注，作者为 DocumentCore.getAuthor，返回它的批注对象。 */
    public synchronized ISolidObject addComment(app.editor.toolbar.DocSession session, long start, long end) {
        String user = doc.getAuthor();
        app.review.item.CommentItem c = new app.review.item.CommentItem(doc, nextId++, author(user), user, start, end);
        comments.add(c);
        return c.objects()[0];
    }

    /** 删去批注对象 comment 的批注（flag 保留）。 */
    public synchronized void removeComment(ISolidObject comment, int flag) {
        comments.removeIf(c -> c.objects()[0] == comment);
    }

    /** 放回删去的批注。 */
    public synchronized void restore(ISolidObject comment) {
        for (app.review.item.CommentItem c : comments) {
            if (c.objects()[0] == comment) {
                return;
            }
        }
        comments.add(((app.ribbon.shape.CommentData) comment.getDataByPointer()).getItem());
    }
}
