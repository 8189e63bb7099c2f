package app.control.spinner;

import emo.commonkit.DlgUtility;
import emo.ebeans.ESpinner;

import javax.swing.event.ChangeListener;

/**
 * 带度量单位的微调框：可输入数值和单位名（如“2.5厘米”），单位名见 DlgUtility。
 */
public class SpinnerField extends ESpinner {
    private final String unit;

    public SpinnerField(double value, double step, int width, int digits, String unit, ChangeListener listener) {
        super(value, step, width, digits, unit, listener);
        this.unit = unit;
    }

    /**
     * check 为真时提交时检查输入的值，blank 为真时允许空白。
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
     * 输入的单位：0..4 为 DlgUtility 的度量单位，5 固定单位，6 字符；没写单位时为 -1，
     * 单位名不认识或没有数值时为 -2。
     */
    public int getMode() {
        String[] parts = split(getEditor().getText());
        return parts[0].isEmpty() ? -2 : parts[1].isEmpty() ? -1 : unitIndex(parts[1]);
    }

    /**
     * 输入的值 {按单位换算的磅数, 数值本身}，parse 为假时取最后的有效值；没有数值时为 null。
     * 没写单位时按本框的单位；以字符计量时磅数为 NaN（换算要用字位因子）。
     */
    public float[] getValues(boolean parse) {
        String[] parts = split(parse ? getEditor().getText() : ESpinner.toString(6, getValue()));
        float v;
        try {
            v = Float.parseFloat(parts[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        int mode = unitIndex(parts[1].isEmpty() ? unit : parts[1]);
        float points = mode >= 0 && mode < 5 ? DlgUtility.toPoints(v, mode)
            : mode == 5 ? v / DlgUtility.fixedUnitScale : Float.NaN;
        return new float[] {points, v};
    }

    /** 把文字分成数值和单位名两部分。 */
    private static String[] split(String text) {
        text = DlgUtility.normalizeInput(text).trim();
        int n = 0;
        while (n < text.length() && "+-.0123456789".indexOf(text.charAt(n)) >= 0) {
            n++;
        }
        return new String[] {text.substring(0, n), text.substring(n).trim()};
    }

    /** 单位名的序号（见 getMode），不认识时为 -2。 */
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

    /** 输入其他单位（factor 为真时也可以是字符）的数值时换算为本框的单位。 */
    private boolean scale, factor;

    public void setAutoScale(boolean scale, boolean factor) {
        this.scale = scale;
        this.factor = factor;
    }

    /**
     * 按编辑框中的文字取值；换算开启时，写了其他单位的数值换算为本框的单位（不认识的单位为 NaN）。
     */
    @Override
    public double getValue(boolean parse) {
        int mode = scale && parse ? getMode() : -1;
        if (mode == -1 || mode >= 0 && unitIndex(unit) == mode) {
            return super.getValue(parse);
        }
        float[] v = getValues(true);
        float points = v == null ? Float.NaN : mode == 6 && factor ? DlgUtility.charsToPoints(v[1]) : v[0];
        int own = unitIndex(unit);
        return Float.isNaN(points) || own < 0 || own > 4 ? Double.NaN : DlgUtility.toUnit(points, own);
    }
}
