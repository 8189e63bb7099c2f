package core.graphics;

/**
 * Stand-in for the engine's shape type names (DrawingML preset names of the common shapes).
 */
public final class ShapeTypeNames {
    private static final String[] NAMES = {"rect", "rect", "roundRect", "ellipse", "diamond", "triangle", "rtTriangle",
        "parallelogram", "trapezoid", "hexagon", "octagon", "plus", "star5", "rightArrow"};

    public static String nameOf(int type) {
        return type >= 0 && type < NAMES.length ? NAMES[type] : type == 75 ? "picture" : type == 202 ? "textBox" : "shape" + type;
    }
}
