package app.slide.comment;

import app.comment.CommentItem;
import app.model.RecordStore;

import java.util.Hashtable;

/**
 * 各幻灯片上的批注：幻灯片编号 → (顺序号 → 记录表 151 中的编号)，以及各作者最后的批注序号。
 */
public class CommentStore {
    private final Hashtable<Integer, Hashtable<Integer, Integer>> bySlide = new Hashtable<Integer, Hashtable<Integer, Integer>>();

    private final Hashtable<String, Integer> lastIndex = new Hashtable<String, Integer>();

    private final RecordStore store;

    public CommentStore(RecordStore store) {
        this.store = store;
    }

    public Hashtable<Integer, Hashtable<Integer, Integer>> getCommentsBySlide() {
        return bySlide;
    }

    public Hashtable<String, Integer> getLastIndexByAuthor() {
        return lastIndex;
    }

    /**
     * 在幻灯片 slideId 上加一条批注。
     */
    public void add(int slideId, CommentItem item) {
        int id = store.addRecord(151, item);
        Hashtable<Integer, Integer> comments = bySlide.computeIfAbsent(slideId, k -> new Hashtable<Integer, Integer>());
        comments.put(comments.size(), id);
        lastIndex.merge(item.getAuthor(), item.getIndex(), Math::max);
    }
}
