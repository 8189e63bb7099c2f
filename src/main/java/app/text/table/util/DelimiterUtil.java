package app.text.table.util;

/**
 * 定界符。
 */
public final class DelimiterUtil {
    private DelimiterUtil() {
    }

    /**
     * c 是否为定界符：等于 delimiter，或是定界符选项 flags 所选的字符（0 制表符，1 分号，2 逗号，3 空格，4 其他，
     * 即 delimiter 本身；5 为合并连续的定界符，不在这里看）。
     */
    public static boolean isDelimiter(boolean[] flags, char c, char delimiter) {
        return c == delimiter || flags[0] && c == '\t' || flags[1] && c == ';' || flags[2] && c == ',' || flags[3] && c == ' ';
    }
}
