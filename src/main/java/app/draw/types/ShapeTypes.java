/*
 * Names the AutoShape type numbers that shape queries test; isLine accepts only the line and
 * connector numbers.
 */
package app.draw.types;

/**
 * AutoShape numbers: line (20) and straight connector (32) are lines, 0 is a freeform.
 */
public final class ShapeTypes {
    public static final int FREEFORM = 0, LINE = 20, CONNECTOR = 32;

    private ShapeTypes() {
    }

    public static boolean isLine(int shapeType) {
        return shapeType == LINE || shapeType == CONNECTOR;
    }
}
