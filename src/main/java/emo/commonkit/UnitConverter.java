/*
 * Wraps DlgUtility's point conversions with the unit as the first argument; the display variants
 * call the same conversions.
 */
package emo.commonkit;

/**
 * Unit conversion (unit indexes as in DlgUtility: 0 inch, 1 centimeter, 2 millimeter, 3 point, 4 pica).
 */
public final class UnitConverter {
    private UnitConverter() {
    }

    /** Converts points to a value in unit unit. */
    public static float toUnit(int unit, float points) {
        // DlgUtility takes the value first and the unit second, so the order is swapped here.
        return DlgUtility.toUnit(points, unit);
    }

    /** Converts a value in unit unit to points. */
    public static float fromUnit(int unit, float value) {
        // Reverses toUnit, with the same argument swap.
        return DlgUtility.fromUnit(value, unit);
    }

    /** Same as toUnit: converts points to a value in display unit unit. */
    public static float toDisplay(int unit, float points) {
        return toUnit(unit, points);
    }

    /** Same as fromUnit: converts a value in display unit unit to points. */
    public static float fromDisplay(int unit, float value) {
        return fromUnit(unit, value);
    }
}
