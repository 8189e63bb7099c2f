package app.export;

import java.awt.Color;

/**
 * 颜色和编号格式在文件中的写法。
 */
public class ColorCodes {
    /** 编号格式 0 至 7 的自动编号名。 */
    private static final String[] AUTO_NUMBERS = {"arabicPeriod", "romanUcPeriod", "romanLcPeriod", "alphaUcPeriod",
        "alphaLcPeriod", "arabicParenR", "circleNumDbPlain", "ea1ChsPeriod"};

    /**
     * RRGGBB 形式的十六进制颜色。
     */
    public static String toHex(Color c) {
        return String.format("%06X", c.getRGB() & 0xFFFFFF);
    }

    /**
     * 编号格式的自动编号名；编号字符以 ")" 结尾的阿拉伯数字编号为 arabicParenR。
     */
    public static String autoNumberScheme(byte numberType, char[] chars) {
        if (numberType == 0 && chars != null && chars.length > 0 && chars[chars.length - 1] == ')') {
            return AUTO_NUMBERS[5];
        }
        return AUTO_NUMBERS[numberType >= 0 && numberType < AUTO_NUMBERS.length ? numberType : 0];
    }

    /**
     * 日期格式的文字方式：含汉字的格式为 0（东亚文字在前），其他为 1（拉丁文字在前）。
     */
    public static int getDateLanguage(String format) {
        return format != null && format.codePoints().anyMatch(c -> c >= 0x4E00 && c <= 0x9FFF) ? 0 : 1;
    }
}
