/*
 * Turns a positive number into its label text for each numbering style code, using Roman and
 * Chinese helpers where needed; getStyleName builds a display name from the first three labels.
 */
package app.numbering.format;

/**
 * Writes numbers by number style code.
 */
public class InsertValidator {
    private static final String DIGITS = "〇一二三四五六七八九", UNITS = " 十百千万",
        STEMS = "甲乙丙丁戊己庚辛壬癸", BRANCHES = "子丑寅卯辰巳午未申酉戌亥", SYMBOLS = "*†‡§";

    /**
     * Name of a style: its first three numbers, such as "1, 2, 3, ...".
     */
    public static String getStyleName(byte style) {
        // E.g. style 4 gives "a, b, c, ...".
        return format(1, style) + ", " + format(2, style) + ", " + format(3, style) + ", ...";
    }

    /**
     * Writes number n (n >= 1) by style: 1 uppercase Roman numerals, 2 lowercase Roman numerals, 3 uppercase letters, 4 lowercase letters
     * (AA, BB ... after Z), 9 symbols *, †, ‡, § (then repeated as **, †† ...), 28 enclosed numbers ①..⑩,
     * 30 heavenly stems, 31 earthly branches, 39 Chinese numerals; Arabic numerals otherwise.
     */
    public static String format(int n, byte style) {
        switch (style) {
            case 1:
            case 2:
                String r = roman(n);
                return style == 2 ? r.toLowerCase() : r;
            case 3:
            case 4:
                // The letter cycles every 26 and repeats once more per cycle, e.g. 27 gives AA and
                // 28 gives BB.
                return String.valueOf((char) ((style == 3 ? 'A' : 'a') + (n - 1) % 26)).repeat((n - 1) / 26 + 1);
            case 9:
                // Same scheme over four symbols, e.g. 5 gives **.
                return String.valueOf(SYMBOLS.charAt((n - 1) % 4)).repeat((n - 1) / 4 + 1);
            case 28:
                return n <= 10 ? String.valueOf((char) ('\u2460' + n - 1)) : String.valueOf(n);
            case 30:
                return n <= 10 ? STEMS.substring(n - 1, n) : String.valueOf(n);
            case 31:
                return n <= 12 ? BRANCHES.substring(n - 1, n) : String.valueOf(n);
            case 39:
                return chinese(n);
            default:
                return String.valueOf(n);
        }
    }

    private static String roman(int n) {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] names = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Greedy subtraction from the largest value, e.g. 1994 gives MCMXCIV; n below 1 gives
            // an empty string.
            for (; n >= values[i]; n -= values[i]) {
                b.append(names[i]);
            }
        }
        return b.toString();
    }

    /**
     * Chinese numerals (below 100000): 10 is "十", 105 is "一百零五", 110 is "一百一十".
     */
    private static String chinese(int n) {
        String s = String.valueOf(n);
        StringBuilder b = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0', unit = s.length() - 1 - i;
            if (d == 0) {
                // A zero marks a pending 零 only after something was written, so a zero run gives
                // one 零 before the next digit and trailing zeros give none.
                zero = b.length() > 0;
                continue;
            }
            if (zero) {
                b.append('零');
                zero = false;
            }
            // The 一 before 十 is dropped only when leading, so 15 gives 十五 but 110 gives 一百一十.
            if (d != 1 || unit != 1 || b.length() > 0) {
                b.append(DIGITS.charAt(d));
            }
            if (unit > 0) {
                // Position 0 adds no unit, and positions past 4 would run off UNITS, which sets
                // the five-digit limit.
                b.append(UNITS.charAt(unit));
            }
        }
        return b.toString();
    }
}
