package app.core.math;

/**
 * float 的数学运算。
 */
public final class FloatMath {
    private FloatMath() {
    }

    /** 不大于 v 的最大整数。 */
    public static float floor(float v) {
        return (float) Math.floor(v);
    }
}
