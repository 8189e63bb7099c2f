package app.comment;

/**
 * 幻灯片上的一条批注：作者及缩写、时间、序号、位置（像素）、文字和所答复的批注（记录表 151 中的编号，-1 为无）。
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
