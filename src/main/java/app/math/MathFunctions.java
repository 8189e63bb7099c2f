package app.math;

/**
 * 函数图形的公式中可用的常数和函数：名称、参数个数和求值。
 */
public final class MathFunctions {
    /** 常数名，依次为 π 和 e。 */
    public static final String[] constantNames = {"π", "e"};

    /** 常数值，与 constantNames 一一对应。 */
    public static final double[] constantValues = {Math.PI, Math.E};

    /** 函数名。 */
    public static final String[] functionNames = {"sin", "cos", "tan", "cot", "sec", "csc", "arcsin", "arccos", "arctan",
        "arccot", "sinh", "cosh", "tanh", "sqrt", "abs", "exp", "ln", "lg", "log", "pow", "floor", "ceil", "max", "min"};

    /** 各函数的参数个数，与 functionNames 一一对应。 */
    public static final int[] argumentCounts = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 2, 2};

    /** 同 constantNames、argumentCounts、functionNames 的别名。 */
    public static final String[] symbols = constantNames, leadingNames = constantNames, names = functionNames;
    public static final int[] argCounts = argumentCounts;

    private MathFunctions() {
    }

    /** 名为 name 的函数的序号，没有时为 -1。 */
    public static int indexOf(String name) {
        return java.util.Arrays.asList(functionNames).indexOf(name);
    }

    /**
     * 求第 index 个函数在 a（两个参数时还有 b）处的值；不在定义域内时为 NaN。
     * log(a, b) 是以 a 为底 b 的对数，pow(a, b) 是 a 的 b 次方。
     */
    public static double evaluate(int index, double a, double b) {
        switch (index) {
            case 0: return Math.sin(a);
            case 1: return Math.cos(a);
            case 2: return Math.tan(a);
            case 3: return 1 / Math.tan(a);
            case 4: return 1 / Math.cos(a);
            case 5: return 1 / Math.sin(a);
            case 6: return Math.asin(a);
            case 7: return Math.acos(a);
            case 8: return Math.atan(a);
            case 9: return Math.PI / 2 - Math.atan(a);
            case 10: return Math.sinh(a);
            case 11: return Math.cosh(a);
            case 12: return Math.tanh(a);
            case 13: return Math.sqrt(a);
            case 14: return Math.abs(a);
            case 15: return Math.exp(a);
            case 16: return Math.log(a);
            case 17: return Math.log10(a);
            case 18: return a <= 0 || a == 1 ? Double.NaN : Math.log(b) / Math.log(a);
            case 19: return Math.pow(a, b);
            case 20: return Math.floor(a);
            case 21: return Math.ceil(a);
            case 22: return Math.max(a, b);
            default: return Math.min(a, b);
        }
    }
}
