/*
 * Gives the comment class a type in this package. It adds no state and passes every constructor
 * argument straight to the superclass.
 */
package app.review.item;

/**
 * A comment in a text document (see core.review.comment.Comment).
 */
public class CommentItem extends core.review.comment.Comment {
    public CommentItem(app.document.model.core.DocumentCore doc, int id, int authorIndex, String author, long start, long end) {
        super(doc, id, authorIndex, author, start, end);
    }
}
