/*
 * Immutable holder of one list level's indent, fixed at construction.
 */
package app.model.list.format;

/**
 * The format of one level of a numbered list.
 */
public class NumberFormat {
    private final float indent;

    /** indent in points. */
    public NumberFormat(float indent) {
        this.indent = indent;
    }

    public float getIndent() {
        return indent;
    }
}
