package app.review.item;

/**
 * 文字文档中的一条批注（见 core.review.comment.Comment）。
 */
public class CommentItem extends core.review.comment.Comment {
    public CommentItem(app.document.model.core.DocumentCore doc, int id, int authorIndex, String author, long start, long end) {
        super(doc, id, authorIndex, author, start, end);
    }
}
