/*
 * Turns a file border type into an editor line style. normalize applies the result to a Border in
 * place and ignores null.
 */
package app.codec.common;

import app.codec.Border;

/**
 * Maps the border types of the file to the editor's line styles: types 1 to 27 keep their order
 * (single 0, thick 1, double 2 ...), none and nil give -2 (no line), other types a single line.
 */
public class BorderMapper {
    public static int toLineStyle(int type) {
        if (type == 0 || type == 255) {
            return -2;
        }
        // Example: type 3 gives style 2 (double), type 28 or higher gives 0, and 255 gives -2.
        return type >= 1 && type <= 27 ? type - 1 : 0;
    }

    /** Sets the border's line style from its type. */
    public static void normalize(Border border) {
        if (border != null) {
            border.style = (short) toLineStyle(border.type);
        }
    }
}
