package app.numbering.dialog;

import emo.ebeans.UIConstants;

import java.awt.Font;

/**
 * 编号对话框的工具。
 */
public final class ByteOps {
    private ByteOps() {
    }

    /**
     * 能显示各编号格式（如 ①、†、甲）的字体；界面字体显示不了时为 null。
     */
    public static Font getNumberFormatFont() {
        return UIConstants.FONT.canDisplayUpTo("\u2460\u2020\u7532") < 0 ? UIConstants.FONT : null;
    }

    /**
     * 整数文字的值，不是整数时为 -1。
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 能显示圈号（○△□◇）的字体；界面字体显示不了时为 null。
     */
    public static Font getSymbolFont() {
        return UIConstants.FONT.canDisplayUpTo("\u25cb\u25b3\u25a1\u25c7") < 0 ? UIConstants.FONT : null;
    }

    /** value 的第 bit 位设为 on 后的值。 */
    public static int setBit(int value, int bit, boolean on) {
        return on ? value | (1 << bit) : value & ~(1 << bit);
    }

    /** 以只读方式打开字体对话框。 */
    public static final boolean readOnlyMode = true;

    /** 上次自定义编号对话框的结果：1 为应用了编号。 */
    public static int lastResult;

    /** 同 getNumberFormatFont。 */
    public static Font getNumberFont() {
        return getNumberFormatFont();
    }

    /** 样式代码 style 在编号样式下拉框中的序号（第 0 项为“无”，codes[i] 在第 i + 1 项），没有时为 -1。 */
    public static int indexOfStyle(byte[] codes, byte style) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == style) {
                return i + 1;
            }
        }
        return -1;
    }

    /** 编号样式下拉框第 index 项的样式代码：第 0 项“无”为 127。 */
    public static byte styleAt(byte[] codes, int index) {
        return index <= 0 || index > codes.length ? 127 : codes[index - 1];
    }

    /** 样式 style 的编号的范围 {最小, 最大}：带圈数字和天干 1–10，地支 1–12，罗马数字 1–3999，其他 1–32767。 */
    public static int[] getNumberRange(byte style) {
        int max = style == 28 || style == 30 ? 10 : style == 31 ? 12 : style == 1 || style == 2 ? 3999 : Short.MAX_VALUE;
        return new int[] {1, max};
    }

    /** 起始编号框中的编号（按样式 style 读）；不是编号时为样式的最小编号。 */
    public static int readStartNumber(app.controls.StartNumberSpinner spinner, byte style) {
        double v = spinner.getValue(true);
        return Double.isNaN(v) ? getNumberRange(style)[0] : (int) v;
    }

    /** 起始编号框中不是编号或超出样式的范围时提示范围，返回 true。 */
    public static boolean isStartInvalid(java.awt.Component parent, app.controls.StartNumberSpinner spinner) {
        double v = spinner.getValue(true);
        int[] range = getNumberRange(spinner.getNumberStyle());
        if (Double.isNaN(v) || v < range[0] || v > range[1]) {
            emo.system.MessageBox.showMessage(parent, "w10569", emo.commonkit.DlgUtility.formatRange(range[0], range[1]), "");
            return true;
        }
        return false;
    }
}
