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
 * 对话框工具：度量单位名称与换算、数值范围检查及提示、输入文字规整。
 * <p>
 * 内部长度单位为磅（1/72 英寸）。度量单位序号：0 英寸、1 厘米、2 毫米、3 磅、4 十二点活字。
 */
public class DlgUtility {
    /** 屏幕分辨率（每英寸像素数） */
    public static final int SCREEN_RESOLUTION = 96;

    public static final int screenResolution = SCREEN_RESOLUTION;

    public static final int dpi = SCREEN_RESOLUTION;

    /** 每磅的像素数 */
    public static final float POINT_TO_PIXEL = SCREEN_RESOLUTION / 72f;

    /** 每个内部单位的磅数 */
    public static final float pointRatio = 1f;

    /** 固定单位（毫米）每磅的数值 */
    public static final float fixedUnitScale = 25.4f / 72f;

    /** 度量单位名称，按单位序号排列 */
    public static final String[] UNIT_NAMES = {"英寸", "厘米", "毫米", "磅", "十二点活字"};

    private static final String[] UNIT_SYMBOLS = {"in", "cm", "mm", "pt", "pi"};

    /** 各单位每磅的数值 */
    private static final float[] PER_POINT = {1f / 72, 2.54f / 72, 25.4f / 72, 1f, 1f / 12};

    /** 字符单位每字的磅数（五号字） */
    private static final float CHAR_POINTS = 10.5f;

    // ---- 单位名称 ----

    public static String getUnitName(int unit) {
        return unit >= 0 && unit < UNIT_NAMES.length ? UNIT_NAMES[unit] : getDefaultUnitName();
    }

    public static String getUnit(int unit) {
        return getUnitName(unit);
    }

    /** 记下最近设置的绘图网格水平间距（程序的选项）。 */
    public static void storeGridSpacing(emo.system.AppContext2 app, float spacing) {
        app.getOptions().setGridSpacing(spacing);
    }

    /** 程序选项中的度量单位的名称。 */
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
        return unit >= 0 && unit < UNIT_SYMBOLS.length ? UNIT_SYMBOLS[unit] : "pt";
    }

    /** 默认度量单位（磅）的名称 */
    public static String getDefaultUnitName() {
        return "磅";
    }

    public static String getDefaultUnit() {
        return getDefaultUnitName();
    }

    public static String getPointUnitName() {
        return getDefaultUnitName();
    }

    /** 像素单位的名称；表格对话框中“公制”选项以像素计量 */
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

    /** 字符单位（制表位、网格按字计量） */
    public static String getFactorUnitName() {
        return "字符";
    }

    /** 固定单位：整毫米 */
    public static String getFixedUnitName() {
        return "毫米";
    }

    public static String getHorizontalUnitName() {
        return getFactorUnitName();
    }

    public static String getVerticalUnitName() {
        return "行";
    }

    // ---- 换算 ----

    /** 磅值换算为 unit 单位的数值。 */
    public static float toUnit(float points, int unit) {
        return unit >= 0 && unit < PER_POINT.length ? points * PER_POINT[unit] : points;
    }

    /** unit 单位的数值换算为磅值。 */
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

    /** 换算为 unit 单位并取两位小数，用作输入框上下限。 */
    public static float toUnitLimit(float points, int unit) {
        return Math.round(toUnit(points, unit) * 100) / 100f;
    }

    /** 以磅显示的数值换算为内部单位。 */
    public static float fromPoints(float points) {
        return points / pointRatio;
    }

    /** 磅值换算为“公制”（像素）数值。 */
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
        return chars * CHAR_POINTS;
    }

    /** 网格间距（磅）取到百分之一磅，去掉浮点误差。 */
    public static float adjustSpacing(float spacing) {
        return Math.round(spacing * 100) / 100f;
    }

    // ---- 范围文字 ----

    /** 范围文字，如“1 和 9”。 */
    public static String formatRange(double min, double max) {
        return number(min) + " 和 " + number(max);
    }

    /** 带单位的范围文字，如“0 厘米 和 55.88 厘米”；unit 为 null 时不带单位。 */
    public static String formatRange(double min, double max, String unit) {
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

    public static String r(double min, double max) {
        return formatRange(min, max);
    }

    /** 数值取两位小数并去掉末尾的 0。 */
    private static String number(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---- 输入规整 ----

    /** 全角字符（数字、字母、符号、空格、句号）转为半角。 */
    public static String normalizeInput(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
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

    public static String aj(String text) {
        return normalizeInput(text);
    }

    // ---- 范围检查 ----

    /**
     * 检查输入框（或含输入框的微调框、组合框）中的数值：0 为空（允许为空时），-1 为合法，
     * 1 为不是数值，2 为超出 min 到 max 的范围。只检查，不提示。
     */
    public static int checkRange(double max, double min, Component field, boolean allowEmpty) {
        return check(max, min, field, allowEmpty, false);
    }

    /**
     * 检查数值，不合法时提示并选中输入框；返回 true 表示不合法。
     */
    public static boolean checkRange(Component parent, double max, double min, Component field, String unit,
            boolean allowEmpty) {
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

    /** 同 checkRange，但只接受整数。 */
    public static boolean checkIntRange(Component parent, int max, int min, Component field, String unit,
            boolean allowEmpty) {
        return report(parent, max, min, field, unit, check(max, min, field, allowEmpty, true), true);
    }

    /** 同 checkRange，提示中的范围使用调用方给出的 limitText。 */
    public static boolean checkLimit(Component parent, double max, double min, Component field, boolean allowEmpty,
            String limitText) {
        if (check(max, min, field, allowEmpty, false) <= 0) {
            return false;
        }
        MessageBox.showMessageWithArgs(parent, "w10515", limitText, "");
        focus(field);
        return true;
    }

    /**
     * 按 checkRange 的结果 code 提示：1 为非法字符，2 为超出范围；integer 为 true 时要求整数。
     * 提示后选中输入框。
     */
    public static void showRangeError(Component parent, double max, double min, Component field, String unit, int code,
            boolean integer) {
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
        String s = normalizeInput(t == null ? "" : t.getText()).trim();
        int n = 0;
        while (n < s.length() && "+-.0123456789".indexOf(s.charAt(n)) >= 0) {
            n++;
        }
        String num = s.substring(0, n);
        String rest = s.substring(n).trim();
        if (s.isEmpty()) {
            return allowEmpty ? 0 : 1;
        }
        if (num.isEmpty() || rest.matches(".*[0-9.].*") || integer && num.indexOf('.') >= 0) {
            return 1;
        }
        double v;
        try {
            v = Double.parseDouble(num);
        } catch (NumberFormatException e) {
            return 1;
        }
        return v > max + 1e-6 || v < min - 1e-6 ? 2 : -1;
    }

    /** 控件中的文字输入框：控件本身或其中第一个文字组件。 */
    private static JTextComponent textOf(Component c) {
        if (c instanceof JTextComponent) {
            return (JTextComponent) c;
        }
        if (c instanceof Container) {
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
            t.selectAll();
        } else if (field != null) {
            field.requestFocus();
        }
    }

    /** 校验微调框取得的数值：为空或首个数值不是数时返回 null。 */
    public static float[] checkValues(float[] values) {
        return values == null || values.length == 0 || Float.isNaN(values[0]) ? null : values;
    }

    /** 微调框取得的数值；为空时返回 null。 */
    public static float[] parseValues(float[] values) {
        return values == null || values.length == 0 ? null : values;
    }

    // ---- 其他 ----

    /** 字号标签的对齐宽度（字符数） */
    public static int getLabelWidth() {
        return 4;
    }

    /** 查找对象类型：键和显示名成对排列。 */
    public static String[] getObjectTypeNames() {
        return new String[] {"picture", "图片", "shape", "图形", "textbox", "文本框", "chart", "图表", "table", "表格",
            "equation", "公式", "object", "对象"};
    }

    /** 按中文排序规则原地排序；descending 为 true 时降序。 */
    public static void sort(String[] items, boolean descending) {
        Collator collator = Collator.getInstance(Locale.CHINA);
        Arrays.sort(items, descending ? Collections.reverseOrder(collator) : collator);
    }

    /** keyState 中第 bit 位是否置位。 */
    public static boolean isFlagSet(long keyState, int bit) {
        return bit >= 0 && bit < 64 && (keyState >> bit & 1) != 0;
    }

    /** 格式 formatId 是否使用长格式（flags 中对应位置位）。 */
    public static boolean isLongFormat(long flags, int formatId) {
        return isFlagSet(flags, formatId);
    }

    /**
     * 厘米值 cm 换算为设置 source 中的度量单位。
     */
    public static float toUnitValue(emo.doors.settings.DocumentSettings source, float cm) {
        return toUnit(fromUnit(cm, 1), source.getUnitType());
    }

    /**
     * 设置 source 中的度量单位的数值换算为厘米。
     */
    public static float fromUnitValue(emo.doors.settings.DocumentSettings source, float value) {
        return toUnit(fromUnit(value, source.getUnitType()), 1);
    }

    /** 程序选项中的度量单位的名称（同 getUnit）。 */
    public static String getUnitType(emo.system.AppContext2 app) {
        return getUnit(app);
    }

    /** 磅值换算为程序选项中的度量单位的数值。 */
    public static float toDisplayValue(emo.system.AppContext2 app, float points) {
        return toUnit(points, app.getOptions().getMeasureUnit());
    }

    /** 程序选项中的度量单位的数值换算为磅值。 */
    public static float toInternalValue(emo.system.AppContext2 app, float value) {
        return fromUnit(value, app.getOptions().getMeasureUnit());
    }

    /**
     * 输入框 field 中的长度（显示单位的数，可跟单位名）；不是数或不在 min 至 max 之间时提示（对话框 parent）并返回 NaN。
     * control 为文档的编辑控制，长度的单位同程序的设置。
     */
    public static double parseLength(Object control, Component parent, Component field, float min, float max) {
        if (report(parent, max, min, field, "", check(max, min, field, false, false), false)) {
            return Double.NaN;
        }
        String s = normalizeInput(textOf(field).getText()).trim();
        int n = 0;
        while (n < s.length() && "+-.0123456789".indexOf(s.charAt(n)) >= 0) {
            n++;
        }
        return Double.parseDouble(s.substring(0, n));
    }
}
