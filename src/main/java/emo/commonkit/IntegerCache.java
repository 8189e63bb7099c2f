/*
 * Offers a shared boxed -1; valueOf defers to Integer.valueOf, which reuses boxes for -128 to 127.
 */
package emo.commonkit;

/**
 * Common Integer objects.
 */
public final class IntegerCache {
    public static final Integer MINUS_ONE = -1;

    private IntegerCache() {
    }

    public static Integer valueOf(int value) {
        return Integer.valueOf(value);
    }
}
