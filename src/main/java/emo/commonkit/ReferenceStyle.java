/*
 * Holds one mutable static flag that the whole process shares; it starts out false.
 */
package emo.commonkit;

/**
 * Cell reference style.
 */
public final class ReferenceStyle {
    /** Whether R1C1 style is used (else A1 style); this program's workbooks use A1 style. */
    public static boolean r1c1;

    private ReferenceStyle() {
    }
}
