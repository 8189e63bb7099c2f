package engine.shape.solid;

/**
 * Stand-in for the engine's comment shape: the object of a comment (its content is the comment's
 * data, see app.ribbon.shape.CommentData).
 */
public class CommentSolid extends SolidObject {
    private final int author;

    private final core.review.comment.Comment comment;

    public CommentSolid(int id, int author, core.review.comment.Comment comment) {
        super(id, 0, 40);
        this.author = author;
        this.comment = comment;
        setDataByPointer(new app.ribbon.shape.CommentData((app.review.item.CommentItem) comment));
    }

    @Override public int getWpCommentAuthor() { return author; }
    @Override public long getWpCommentStart() { return comment.start(); }
    @Override public long getWpCommentEnd() { return comment.end(); }
    @Override public long getWpCommentTimeByPointer() { return comment.date().getTime(); }
}
