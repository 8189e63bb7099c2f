package app.shared.resource.stamp;

/**
 * Text table of stamps.
 */
public class FunctionSource {
    /** Stamp styles, by style index. */
    public static final String[] stampStyles = {"圆形", "椭圆形", "方形"};
}
