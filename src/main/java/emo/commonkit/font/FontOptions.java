/*
 * A global mutable flag that starts false and that any code may set at any time.
 */
package emo.commonkit.font;

/**
 * Font options. When enabled, landscape A4, A3 and Letter pages on Linux also print by the PageFormat transform
 * (see emo.file.print.OrientedPageFormat); off by default.
 */
public class FontOptions {
    public static boolean enabled;
}
