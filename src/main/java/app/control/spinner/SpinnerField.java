/*
 * Spinner that accepts a number followed by a unit name and can convert the value into its own
 * unit. Text is split into a leading run of number characters and the rest, the rest is matched
 * against the seven DlgUtility unit names, and values are turned into points and back. Conversion
 * in getValue stays off until setAutoScale turns it on.
 */
package app.control.spinner;

import emo.commonkit.DlgUtility;
import emo.ebeans.ESpinner;

import javax.swing.event.ChangeListener;

/**
 * Spinner with a unit of measure: accepts a number and a unit name (such as "2.5厘米"); unit names are in DlgUtility.
 */
public class SpinnerField extends ESpinner {
    private final String unit;

    public SpinnerField(double value, double step, int width, int digits, String unit, ChangeListener listener) {
        super(value, step, width, digits, unit, listener);
        this.unit = unit;
    }

    /**
     * When check is true the value is checked on commit; when blank is true blank is allowed.
     */
    public void setFlags(boolean check, boolean blank) {
        if (check) {
            enableCheck();
        }
        if (blank) {
            enableBlank();
        }
    }

    /**
     * Unit entered: 0..4 are DlgUtility units, 5 fixed unit, 6 characters; -1 if no unit was written,
     * -2 if the unit name is unknown or there is no number.
     */
    public int getMode() {
        String[] parts = split(getEditor().getText());
        // Text with no number gives -2 before the unit is looked at; "12" gives -1 and "abc" gives
        // -2.
        return parts[0].isEmpty() ? -2 : parts[1].isEmpty() ? -1 : unitIndex(parts[1]);
    }

    /**
     * The value entered {points converted by unit, the number itself}; when parse is false, the last valid value; null if there is no number.
     * Without a unit, this field's unit is used; measured in characters, points are NaN (conversion needs the character factor).
     */
    public float[] getValues(boolean parse) {
        // With parse false, the stored value is formatted back to text and split again, so the
        // field's own unit applies.
        String[] parts = split(parse ? getEditor().getText() : ESpinner.toString(6, getValue()));
        float v;
        try {
            // Text such as "." or "1-2" passes the character filter but is not a number, so the
            // result is null.
            v = Float.parseFloat(parts[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        int mode = unitIndex(parts[1].isEmpty() ? unit : parts[1]);
        // Units 0 to 4 convert through DlgUtility, the fixed unit divides by its scale, and
        // characters or an unknown unit give NaN points.
        float points = mode >= 0 && mode < 5 ? DlgUtility.toPoints(v, mode)
            : mode == 5 ? v / DlgUtility.fixedUnitScale : Float.NaN;
        return new float[] {points, v};
    }

    /** Splits the text into number and unit name. */
    private static String[] split(String text) {
        text = DlgUtility.normalizeInput(text).trim();
        int n = 0;
        // Only leading characters from this set count as the number, so "+3.5abc" splits into
        // "+3.5" and "abc", and "1e3" into "1" and "e3".
        while (n < text.length() && "+-.0123456789".indexOf(text.charAt(n)) >= 0) {
            n++;
        }
        return new String[] {text.substring(0, n), text.substring(n).trim()};
    }

    /** Index of the unit name (see getMode), -2 if unknown. */
    private static int unitIndex(String name) {
        for (int i = 0; i <= 6; i++) {
            String u = i < 5 ? DlgUtility.getUnitName(i) : i == 5 ? DlgUtility.getFixedUnitName()
                : DlgUtility.getFactorUnitName();
            if (name.trim().equalsIgnoreCase(u.trim())) {
                return i;
            }
        }
        return -2;
    }

    /** Converts numbers entered in other units (also characters when factor is true) to this field's unit. */
    private boolean scale, factor;

    public void setAutoScale(boolean scale, boolean factor) {
        this.scale = scale;
        this.factor = factor;
    }

    /**
     * Value from the text in the editor; with conversion on, numbers in other units are converted to this field's unit (unknown units give NaN).
     */
    @Override
    public double getValue(boolean parse) {
        int mode = scale && parse ? getMode() : -1;
        // With parse false, conversion off, no unit typed, or the field's own unit typed, the
        // spinner's plain reading is used.
        if (mode == -1 || mode >= 0 && unitIndex(unit) == mode) {
            return super.getValue(parse);
        }
        float[] v = getValues(true);
        // Characters convert only when factor is on; otherwise v[0] is already NaN for them.
        // Unknown units and missing numbers also end in NaN.
        float points = v == null ? Float.NaN : mode == 6 && factor ? DlgUtility.charsToPoints(v[1]) : v[0];
        int own = unitIndex(unit);
        // The result is in the field's own unit, which must be one of units 0 to 4; a field in the
        // fixed unit or in characters gives NaN here.
        return Float.isNaN(points) || own < 0 || own > 4 ? Double.NaN : DlgUtility.toUnit(points, own);
    }
}
