/*
 * Supports measurement dialogs: it names units, converts lengths between points and five units
 * through a per-point factor table, and checks the text of input fields. Validation has two
 * stages. check reduces a field's text to a code: 0 empty, -1 valid, 1 not a number, 2 out of
 * range. report turns a positive code into a message box and refocuses the field. Many public
 * methods only delegate to toUnit, fromUnit, getUnitName, formatRange or checkRange with the same
 * arguments. Full-width input is normalized before parsing.
 */
package emo.commonkit;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.swing.text.JTextComponent;

import emo.system.MessageBox;

/**
 * Dialog utilities: unit names and conversion, value range checks and prompts, input text cleanup.
 * <p>
 * Internal length unit is the point (1/72 inch). Unit indexes: 0 inch, 1 centimeter, 2 millimeter, 3 point, 4 pica.
 */
public class DlgUtility {
    /** Screen resolution (pixels per inch) */
    public static final int SCREEN_RESOLUTION = 96;

    public static final int screenResolution = SCREEN_RESOLUTION;

    public static final int dpi = SCREEN_RESOLUTION;

    /** Pixels per point */
    public static final float POINT_TO_PIXEL = SCREEN_RESOLUTION / 72f;

    /** Points per internal unit */
    public static final float pointRatio = 1f;

    /** Fixed unit (millimeter) value per point */
    public static final float fixedUnitScale = 25.4f / 72f;

    /** Unit names, by unit index */
    public static final String[] UNIT_NAMES = {"英寸", "厘米", "毫米", "磅", "十二点活字"};

    private static final String[] UNIT_SYMBOLS = {"in", "cm", "mm", "pt", "pi"};

    /** Value per point of each unit */
    private static final float[] PER_POINT = {1f / 72, 2.54f / 72, 25.4f / 72, 1f, 1f / 12};

    /** Points per character for the character unit (10.5-point font) */
    private static final float CHAR_POINTS = 10.5f;

    // ---- Unit names ----

    public static String getUnitName(int unit) {
        // An out-of-range index falls back to the point name rather than throwing.
        return unit >= 0 && unit < UNIT_NAMES.length ? UNIT_NAMES[unit] : getDefaultUnitName();
    }

    public static String getUnit(int unit) {
        return getUnitName(unit);
    }

    /** Records the last set horizontal drawing grid spacing (application option). */
    public static void storeGridSpacing(emo.system.AppContext2 app, float spacing) {
        app.getOptions().setGridSpacing(spacing);
    }

    /** Returns the name of the unit in the application options. */
    public static String getUnit(emo.system.AppContext2 app) {
        return getUnitName(app.getOptions().getMeasureUnit());
    }

    public static String getUnitLabel(int unit) {
        return getUnitName(unit);
    }

    public static String getUnitSuffix(int unit) {
        return getUnitName(unit);
    }

    public static String getUnitSymbol(int unit) {
        // An unknown index gives "pt", matching getUnitName's fallback to points.
        return unit >= 0 && unit < UNIT_SYMBOLS.length ? UNIT_SYMBOLS[unit] : "pt";
    }

    /** Name of the default unit (point) */
    public static String getDefaultUnitName() {
        return "磅";
    }

    public static String getDefaultUnit() {
        return getDefaultUnitName();
    }

    public static String getPointUnitName() {
        return getDefaultUnitName();
    }

    /** Name of the pixel unit; the "公制" option in table dialogs measures in pixels */
    public static String getPixelUnit() {
        return "像素";
    }

    public static String getPixelUnitSymbol() {
        return "px";
    }

    public static String getMetricUnitName() {
        return getPixelUnit();
    }

    public static String getMetricUnitLabel() {
        return getPixelUnit();
    }

    public static String getDefaultUnitLabel() {
        return getPixelUnit();
    }

    /** Character unit (tab stops and grids measured in characters) */
    public static String getFactorUnitName() {
        return "字符";
    }

    /** Fixed unit: whole millimeters */
    public static String getFixedUnitName() {
        return "毫米";
    }

    public static String getHorizontalUnitName() {
        return getFactorUnitName();
    }

    public static String getVerticalUnitName() {
        return "行";
    }

    // ---- Conversion ----

    /** Converts points to a value in unit unit. */
    public static float toUnit(float points, int unit) {
        // An unknown unit index returns points unchanged, and fromUnit does the same, so the pair
        // stays reversible. For example, toUnit(72, 1) is 2.54, and fromUnit(2.54f, 1) is 72
        // within float error.
        return unit >= 0 && unit < PER_POINT.length ? points * PER_POINT[unit] : points;
    }

    /** Converts a value in unit unit to points. */
    public static float fromUnit(float value, int unit) {
        return unit >= 0 && unit < PER_POINT.length ? value / PER_POINT[unit] : value;
    }

    public static float fromPoints(float points, int unit) {
        return toUnit(points, unit);
    }

    public static float toPoints(float value, int unit) {
        return fromUnit(value, unit);
    }

    public static float convertUnit(float points, int unit) {
        return toUnit(points, unit);
    }

    public static float convertToUnit(float points, int unit) {
        return toUnit(points, unit);
    }

    public static float pointsToUnit(float points, int unit) {
        return toUnit(points, unit);
    }

    public static float toDisplayUnit(float points, int unit) {
        return toUnit(points, unit);
    }

    public static float toDisplayUnit(int unit, float points) {
        return toUnit(points, unit);
    }

    public static float fromDisplayUnit(float value, int unit) {
        return fromUnit(value, unit);
    }

    public static float fromDisplayUnit(int unit, float value) {
        return fromUnit(value, unit);
    }

    public static float toUnitValue(float points, int unit) {
        return toUnit(points, unit);
    }

    /** Converts to unit unit rounded to two decimals, for input field limits. */
    public static float toUnitLimit(float points, int unit) {
        // Example: 100 pt in centimeters is 3.52777..., which becomes 3.53 after rounding to
        // hundredths.
        return Math.round(toUnit(points, unit) * 100) / 100f;
    }

    /** Converts a value shown in points to internal units. */
    public static float fromPoints(float points) {
        // pointRatio is 1, so this returns points unchanged.
        return points / pointRatio;
    }

    /** Converts points to a "公制" (pixel) value. */
    public static float toMetricValue(float points) {
        return points * POINT_TO_PIXEL;
    }

    public static float pixelsToPoints(float pixels) {
        return pixels / POINT_TO_PIXEL;
    }

    public static float pointsToPixels(float points) {
        return points * POINT_TO_PIXEL;
    }

    public static float charsToPoints(float chars) {
        // Example: 2 characters are 21 points.
        return chars * CHAR_POINTS;
    }

    /** Grid spacing (points) rounded to hundredths of a point, without float error. */
    public static float adjustSpacing(float spacing) {
        // Example: 14.199999 becomes 1420 hundredths and then 14.2.
        return Math.round(spacing * 100) / 100f;
    }

    // ---- Range text ----

    /** Range text, as "1 和 9". */
    public static String formatRange(double min, double max) {
        return number(min) + " 和 " + number(max);
    }

    /** Range text with units, as "0 厘米 和 55.88 厘米"; without unit when unit is null. */
    public static String formatRange(double min, double max, String unit) {
        // A blank unit is dropped along with its space; otherwise the trimmed unit follows each
        // number.
        String u = unit == null || unit.trim().isEmpty() ? "" : " " + unit.trim();
        return number(min) + u + " 和 " + number(max) + u;
    }

    public static String formatLimits(double min, double max, String unit) {
        return formatRange(min, max, unit);
    }

    public static String getRangeText(double min, double max) {
        return formatRange(min, max);
    }

    public static String rangeText(double min, double max) {
        return formatRange(min, max);
    }

    /** The value rounded to two decimals without trailing zeros. */
    private static String number(double v) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 1.005 rounds half
        // up to 1.01. 1.0 becomes "1", and toPlainString keeps 100 from showing as 1E+2.
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---- Input cleanup ----

    /** Converts full-width characters (digits, letters, symbols, spaces, periods) to half-width. */
    public static String normalizeInput(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Characters U+FF01 to U+FF5E shift down by 0xFEE0 onto ASCII 0x21 to 0x7E, so
            // full-width "１２．５" becomes "12.5". The ideographic space becomes a space, and the
            // ideographic full stop becomes a period.
            sb.append(c >= '\uff01' && c <= '\uff5e' ? (char) (c - 0xfee0) : c == '\u3000' ? ' ' : c == '\u3002' ? '.' : c);
        }
        return sb.toString();
    }

    public static String normalizeText(String text) {
        return normalizeInput(text);
    }

    public static String normalizeDigits(String text) {
        return normalizeInput(text);
    }

    // ---- Range checks ----

    /**
     * Checks the value in an input field (or a spinner or combo box with one): 0 empty (when allowed), -1 valid,
     * 1 not a number, 2 outside min to max. Checks only, no prompt.
     */
    public static int checkRange(double max, double min, Component field, boolean allowEmpty) {
        // max comes before min here and in every other check method.
        return check(max, min, field, allowEmpty, false);
    }

    /**
     * Checks the value, prompting and selecting the field when invalid; returns true when invalid.
     */
    public static boolean checkRange(Component parent, double max, double min, Component field, String unit,
            boolean allowEmpty) {
        // Example: with max 100 and min 0, a field holding "150" gives code 2, a range prompt, and
        // true.
        return report(parent, max, min, field, unit, check(max, min, field, allowEmpty, false), false);
    }

    public static boolean checkSpinnerValue(Component parent, double max, double min, Component field, String unit,
            boolean allowEmpty) {
        return checkRange(parent, max, min, field, unit, allowEmpty);
    }

    public static boolean isSpinnerInvalid(Component parent, double max, double min, Component field, String unit,
            boolean allowEmpty) {
        return checkRange(parent, max, min, field, unit, allowEmpty);
    }

    public static boolean isOutOfRange(Component parent, double max, double min, Component field, String unit,
            boolean allowEmpty) {
        return checkRange(parent, max, min, field, unit, allowEmpty);
    }

    /** Same as checkRange, but accepts integers only. */
    public static boolean checkIntRange(Component parent, int max, int min, Component field, String unit,
            boolean allowEmpty) {
        // The integer limits widen to double for check. A decimal point in the number makes the
        // text code 1.
        return report(parent, max, min, field, unit, check(max, min, field, allowEmpty, true), true);
    }

    /** Same as checkRange, with the caller's limitText as the range in the prompt. */
    public static boolean checkLimit(Component parent, double max, double min, Component field, boolean allowEmpty,
            String limitText) {
        // Code 0 (allowed empty) and code -1 (valid) both pass without a prompt.
        if (check(max, min, field, allowEmpty, false) <= 0) {
            return false;
        }
        MessageBox.showMessageWithArgs(parent, "w10515", limitText, "");
        focus(field);
        return true;
    }

    /**
     * Prompts by checkRange result code: 1 illegal characters, 2 out of range; integer true requires an integer.
     * Selects the input field after the prompt.
     */
    public static void showRangeError(Component parent, double max, double min, Component field, String unit, int code,
            boolean integer) {
        // Code 1 always uses its own message, and code 2 picks its message by integer. The range
        // text puts min before max.
        String id = code == 1 ? "w10085" : integer ? "w10275" : "w10515";
        MessageBox.showMessageWithArgs(parent, id, formatRange(min, max, unit), "");
        focus(field);
    }

    private static boolean report(Component parent, double max, double min, Component field, String unit, int code,
            boolean integer) {
        if (code <= 0) {
            return false;
        }
        showRangeError(parent, max, min, field, unit, code, integer);
        return true;
    }

    private static int check(double max, double min, Component field, boolean allowEmpty, boolean integer) {
        JTextComponent t = textOf(field);
        // A control without a text component reads as empty text.
        String s = normalizeInput(t == null ? "" : t.getText()).trim();
        int n = 0;
        // The number is the longest leading run of sign, digit and point characters; whatever
        // follows is treated as a unit or other trailing text.
        while (n < s.length() && "+-.0123456789".indexOf(s.charAt(n)) >= 0) {
            n++;
        }
        String num = s.substring(0, n);
        String rest = s.substring(n).trim();
        if (s.isEmpty()) {
            return allowEmpty ? 0 : 1;
        }
        // Trailing text may not hold a digit or point: "12 cm" passes, while "12 3" and "12cm5"
        // give code 1. Integer mode also rejects "1.5".
        if (num.isEmpty() || rest.matches(".*[0-9.].*") || integer && num.indexOf('.') >= 0) {
            return 1;
        }
        double v;
        try {
            // A prefix made only of sign and point characters, such as "+-" or ".", fails to parse
            // here and gives code 1.
            v = Double.parseDouble(num);
        } catch (NumberFormatException e) {
            return 1;
        }
        // Values no more than 1e-6 beyond either bound still count as valid, which absorbs float
        // rounding in the limits.
        return v > max + 1e-6 || v < min - 1e-6 ? 2 : -1;
    }

    /** The text field in a control: the control itself or its first text component. */
    private static JTextComponent textOf(Component c) {
        if (c instanceof JTextComponent) {
            return (JTextComponent) c;
        }
        if (c instanceof Container) {
            // Children are searched depth first and in order, so the first text component found
            // wins; this is how a spinner's editor field is reached.
            for (Component child : ((Container) c).getComponents()) {
                JTextComponent t = textOf(child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void focus(Component field) {
        JTextComponent t = textOf(field);
        if (t != null) {
            t.requestFocus();
            // Selecting all lets the user retype the rejected value at once.
            t.selectAll();
        } else if (field != null) {
            field.requestFocus();
        }
    }

    /** Checks the spinner's value: null when empty or the first value is not a number. */
    public static float[] checkValues(float[] values) {
        // Example: {NaN, 3} gives null, while {2, NaN} passes, since only the first value is
        // tested.
        return values == null || values.length == 0 || Float.isNaN(values[0]) ? null : values;
    }

    /** The spinner's value; null when empty. */
    public static float[] parseValues(float[] values) {
        return values == null || values.length == 0 ? null : values;
    }

    // ---- Other ----

    /** Aligned width of the font size label (characters) */
    public static int getLabelWidth() {
        return 4;
    }

    /** Object types for find: keys and display names in pairs. */
    public static String[] getObjectTypeNames() {
        return new String[] {"picture", "图片", "shape", "图形", "textbox", "文本框", "chart", "图表", "table", "表格",
            "equation", "公式", "object", "对象"};
    }

    /** Sorts in place by Chinese collation; descending when descending is true. */
    public static void sort(String[] items, boolean descending) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        // reverseOrder inverts the collator's comparison, so descending order is the exact reverse
        // of ascending order.
        Arrays.sort(items, descending ? Collections.reverseOrder(collator) : collator);
    }

    /** Whether bit bit of keyState is set. */
    public static boolean isFlagSet(long keyState, int bit) {
        // Bits outside 0 to 63 read as unset instead of wrapping the shift count. For keyState 5
        // (binary 101), bit 2 is set and bit 1 is not.
        return bit >= 0 && bit < 64 && (keyState >> bit & 1) != 0;
    }

    /** Whether format formatId uses the long form (its bit set in flags). */
    public static boolean isLongFormat(long flags, int formatId) {
        return isFlagSet(flags, formatId);
    }

    /**
     * Converts centimeters cm to the unit in settings source.
     */
    public static float toUnitValue(emo.doors.settings.DocumentSettings source, float cm) {
        // Centimeters (unit index 1) go to points first, then to the settings' unit: 2.54 cm with
        // inch units gives 72 pt and then 1.
        return toUnit(fromUnit(cm, 1), source.getUnitType());
    }

    /**
     * Converts a value in the unit of settings source to centimeters.
     */
    public static float fromUnitValue(emo.doors.settings.DocumentSettings source, float value) {
        // Follows the reverse path: the value goes from the settings' unit to points, then to
        // centimeters.
        return toUnit(fromUnit(value, source.getUnitType()), 1);
    }

    /** Name of the unit in the application options (as getUnit). */
    public static String getUnitType(emo.system.AppContext2 app) {
        return getUnit(app);
    }

    /** Converts points to the unit in the application options. */
    public static float toDisplayValue(emo.system.AppContext2 app, float points) {
        return toUnit(points, app.getOptions().getMeasureUnit());
    }

    /** Converts a value in the unit of the application options to points. */
    public static float toInternalValue(emo.system.AppContext2 app, float value) {
        return fromUnit(value, app.getOptions().getMeasureUnit());
    }

    /**
     * The length in field (a number in the display unit, unit name allowed); prompts (dialog parent) and returns NaN when not a number or not within min to max.
     * control is the document's edit control; the unit is the application's setting.
     */
    public static double parseLength(Object control, Component parent, Component field, float min, float max) {
        // Empty text is never allowed here, and the empty unit leaves the range text without a
        // unit. Invalid text returns NaN after the prompt.
        if (report(parent, max, min, field, "", check(max, min, field, false, false), false)) {
            return Double.NaN;
        }
        // Reaching this line means check returned -1, which needs both a text component and a
        // parsable prefix, so textOf is non-null and the parse below succeeds.
        String s = normalizeInput(textOf(field).getText()).trim();
        int n = 0;
        while (n < s.length() && "+-.0123456789".indexOf(s.charAt(n)) >= 0) {
            n++;
        }
        return Double.parseDouble(s.substring(0, n));
    }
}
