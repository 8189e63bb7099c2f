package engine.wordproc.layout;

/**
 * Stand-in for the engine's layout of a line's page: the page's width and height and the left and
 * right margins the line is indented by.
 */
public class LayoutLine {
    private final float width, height, left, right;

    public LayoutLine(float width, float height, float left, float right) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.right = right;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getLeftIndent() { return left; }
    public float getRightIndent() { return right; }
}
