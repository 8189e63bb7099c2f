package emo.commonkit.numfmt;

import emo.commonkit.FormatEnvironment;

/**
 * 数字格式代码的一段（分号之间的部分）的语法检查：引号和方括号要成对，方括号中为颜色、条件、货币/语言、
 * 中文数字或经过的时间，E 后要有正负号，@ 不能与数字占位符同在一段，其他英文字母只能是日期时间代码。
 */
public class FormatCode {
    private static final String[] COLORS = {"black", "blue", "cyan", "green", "magenta", "red", "white", "yellow",
        "黑色", "蓝色", "青色", "绿色", "洋红", "红色", "白色", "黄色"};

    private boolean error;

    /**
     * 检查一段格式代码 code；有错时 hasError 为真。value 为示例值，symbols 给出本地的小数点和千位分隔符，
     * env 给出本地的“常规”名称；其余参数（显示选项、1904 日期系统等）不影响语法检查。
     */
    public void parse(String code, double value, FormatSymbols symbols, FormatEnvironment env, int option,
        boolean date1904, int colorIndex, boolean forEdit, int width) {
        error = !check(code, symbols, env);
    }

    public boolean hasError() {
        return error;
    }

    private static boolean check(String code, FormatSymbols symbols, FormatEnvironment env) {
        String general = env.generalName;
        boolean digits = false, text = false;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c == '"') {
                int end = code.indexOf('"', i + 1);
                if (end < 0) {
                    return false;
                }
                i = end;
            } else if (c == '\\' || c == '_' || c == '*') {
                if (++i >= code.length()) {
                    return false;
                }
            } else if (c == '[') {
                int end = code.indexOf(']', i);
                if (end < 0 || !bracket(code.substring(i + 1, end))) {
                    return false;
                }
                i = end;
            } else if (code.regionMatches(true, i, "General", 0, 7)) {
                i += 6;
            } else if (general != null && code.startsWith(general, i)) {
                i += general.length() - 1;
            } else if (code.regionMatches(true, i, "AM/PM", 0, 5) || code.regionMatches(true, i, "A/P", 0, 3)) {
                i += code.charAt(i + 1) == '/' ? 2 : 4;
            } else if (c == 'E' || c == 'e') {
                if (i + 1 >= code.length() || "+-".indexOf(code.charAt(i + 1)) < 0) {
                    return false;
                }
                i++;
            } else if (c == '0' || c == '#' || c == '?') {
                digits = true;
            } else if (c == '@') {
                text = true;
            } else if (c < 128 && Character.isLetter(c) && "yYmMdDhHsSaAbBgGe".indexOf(c) < 0
                || c == ']' || c == ';' || c != symbols.decimal && c != symbols.grouping && c < 32) {
                return false;
            }
        }
        return !(digits && text);
    }

    /** 方括号中的内容：颜色、颜色n、条件、$货币-语言、DBNumn、经过的时间 h/m/s。 */
    private static boolean bracket(String s) {
        String t = s.toLowerCase();
        for (String color : COLORS) {
            if (t.equals(color)) {
                return true;
            }
        }
        return t.matches("(color|颜色)([1-9]|[1-4][0-9]|5[0-6])") || t.matches("(<|>|=|<=|>=|<>)-?[0-9]+(\\.[0-9]+)?")
            || t.startsWith("$") || t.matches("dbnum[1-3]") || t.matches("h+|m+|s+");
    }

    /** 位置 index 之前的引号是否都已成对（即 index 处不在引号中）。 */
    public static boolean isOutsideQuotes(String code, int index) {
        boolean inside = false;
        for (int i = 0; i < index && i < code.length(); i++) {
            if (code.charAt(i) == '\\' && !inside) {
                i++;
            } else if (code.charAt(i) == '"') {
                inside = !inside;
            }
        }
        return !inside;
    }
}
