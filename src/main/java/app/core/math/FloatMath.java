/*
 * Rounds floats down by going through Math.floor on a double and casting the result back to float.
 */
package app.core.math;

/**
 * Math on floats.
 */
public final class FloatMath {
    private FloatMath() {
    }

    /** The largest integer not greater than v. */
    public static float floor(float v) {
        return (float) Math.floor(v);
    }
}
