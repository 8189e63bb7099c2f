package core.wp.comment;

/**
 * Stand-in for the engine's comment info role: author, time, range and text of a comment.
 */
public interface CommentInfo {
    String author();

    java.util.Date date();

    long start();

    long end();

    String text();
}
