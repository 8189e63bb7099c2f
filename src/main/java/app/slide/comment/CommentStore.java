/*
 * Tracks slide comments in two tables. Each comment's record goes into table 151 of the record
 * store, and its id is filed under its slide. Each author's highest comment index is kept
 * separately. add updates both tables together; the getters return the live tables, so callers see
 * and can change them directly.
 */
package app.slide.comment;

import app.comment.CommentItem;
import app.model.RecordStore;

import java.util.Hashtable;

/**
 * Comments on each slide: slide id to (sequence number to id in record table 151), and each author's last comment index.
 */
public class CommentStore {
    /**
     * Inner tables are keyed by sequence numbers counted from 0 in the order comments are added.
     */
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
     * Adds a comment on slide slideId.
     */
    public void add(int slideId, CommentItem item) {
        int id = store.addRecord(151, item);
        Hashtable<Integer, Integer> comments = bySlide.computeIfAbsent(slideId, k -> new Hashtable<Integer, Integer>());
        // The next key is the current count, so a slide's third comment is filed under 2.
        comments.put(comments.size(), id);
        // Keeps the larger index: an author at 4 who adds a comment with index 2 stays at 4.
        // Hashtable rejects null keys, so the item's author must not be null.
        lastIndex.merge(item.getAuthor(), item.getIndex(), Math::max);
    }
}
