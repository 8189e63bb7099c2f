/*
 * True only for a non-null string of length one or more.
 */
package app.util;

public class StringUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
