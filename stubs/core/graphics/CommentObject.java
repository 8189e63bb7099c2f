package core.graphics;

/**
 * Stand-in for the engine's comment object role: the comment's shape objects.
 */
public interface CommentObject {
    emo.interfaces.graphics.ISolidObject[] objects();
}
