package app.shared.resource.stamp;

/**
 * 签章的文字表。
 */
public class FunctionSource {
    /** 签章样式，按样式序号。 */
    public static final String[] stampStyles = {"圆形", "椭圆形", "方形"};
}
