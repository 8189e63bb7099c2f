/*
 * Packs a page's width and height into one int: combine(595, 842) gives 595 << 16 | 842.
 */
package emo.file.print;

/**
 * Page sizes packed into one number.
 */
public class PrintUnits {
    /** Width and height in whole points: width in the high 16 bits, height in the low 16. */
    public static int combine(float width, float height) {
        return Math.round(width) << 16 | Math.round(height) & 0xffff;
    }
}
