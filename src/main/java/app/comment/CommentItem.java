/*
 * Holds one comment's data unchanged: the constructor sets every final field once, and only
 * getters read them. Callers must follow the constructor's argument order, with the position
 * before the text and parentId last.
 */
package app.comment;

/**
 * A comment on a slide: author and initials, time, index, position (pixels), text and the comment replied to (number in record table 151, -1 for none).
 */
public class CommentItem {
    private final String author, initials, text;

    private final long time;

    private final int index, parentId;

    private final float x, y;

    public CommentItem(String author, String initials, long time, int index, float x, float y, String text, int parentId) {
        this.author = author;
        this.initials = initials;
        this.time = time;
        this.index = index;
        this.x = x;
        this.y = y;
        this.text = text;
        this.parentId = parentId;
    }

    public String getAuthor() {
        return author;
    }

    public String getInitials() {
        return initials;
    }

    public long getTime() {
        return time;
    }

    public int getIndex() {
        return index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getText() {
        return text;
    }

    public int getParentId() {
        return parentId;
    }
}
