package engine.view.shape;

/**
 * Stand-in for the engine's shape of a comment in the margin: the comment it shows.
 */
public class CommentShape implements emo.interfaces.graphics.SolidContentInterface {
    private final Object content;

    public CommentShape(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}
