package core.review.comment;

import app.document.model.core.DocumentCore;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * Stand-in for the engine's comment: its author, time, the commented range of the body (positions
 * that move with the text), the comment text (a story of the document tagged for the comment) and
 * its comment object.
 */
public class Comment implements core.wp.comment.CommentInfo, core.graphics.CommentObject {
    protected final DocumentCore doc;

    private final String author;

    private final java.util.Date date = new java.util.Date();

    private final Position start, end;

    private final long tag;

    private final engine.shape.solid.CommentSolid solid;

    protected Comment(DocumentCore doc, int id, int authorIndex, String author, long start, long end) {
        this.doc = doc;
        this.author = author;
        try {
            this.start = doc.getContent().createPosition((int) start);
            this.end = doc.getContent().createPosition((int) end);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
        tag = doc.commentStory(id);
        String initials = author == null || author.isEmpty() ? "" : author.substring(0, 1);
        doc.insertString(tag, initials + "\u0007", null);
        // The reference mark is a leaf of its own, ahead of the comment text
        javax.swing.text.SimpleAttributeSet mark = new javax.swing.text.SimpleAttributeSet();
        mark.addAttribute(core.model.document.text.Document.MARK, Boolean.TRUE);
        doc.story(tag).setCharacterAttributes(0, initials.length() + 1, mark, false);
        solid = new engine.shape.solid.CommentSolid(id, authorIndex, this);
    }

    public String author() { return author; }
    public java.util.Date date() { return date; }
    public long start() { return start.getOffset(); }
    public long end() { return end.getOffset(); }

    /** The comment text (the part after "\u0007"). */
    public String text() {
        String t = fullText();
        return t.substring(t.indexOf(7) + 1);
    }

    public String fullText() {
        return doc.getText(tag, (int) doc.getAreaLength(tag));
    }

    public long getTag() { return tag; }

    public DocumentCore getDocument() { return doc; }

    public emo.interfaces.graphics.ISolidObject[] objects() {
        return new emo.interfaces.graphics.ISolidObject[] {solid};
    }
}
