/*
 * Keeps parallel tables, constant names with values and function names with argument counts,
 * linked by index; indexOf maps a name to that index and evaluate computes the value. The alias
 * arrays are the very same objects, so an element changed through one name is seen through all of
 * them.
 */
package app.math;

/**
 * Constants and functions usable in function graph formulas: names, argument counts and evaluation.
 */
public final class MathFunctions {
    /** Constant names, π and e in order. */
    public static final String[] constantNames = {"π", "e"};

    /** Constant values, matching constantNames one to one. */
    public static final double[] constantValues = {Math.PI, Math.E};

    /** Function names. */
    public static final String[] functionNames = {"sin", "cos", "tan", "cot", "sec", "csc", "arcsin", "arccos", "arctan",
        "arccot", "sinh", "cosh", "tanh", "sqrt", "abs", "exp", "ln", "lg", "log", "pow", "floor", "ceil", "max", "min"};

    /** Argument count of each function, matching functionNames one to one. */
    public static final int[] argumentCounts = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 2, 2};

    /** Aliases of constantNames, argumentCounts, functionNames. */
    public static final String[] symbols = constantNames, leadingNames = constantNames, names = functionNames;
    public static final int[] argCounts = argumentCounts;

    private MathFunctions() {
    }

    /** Index of the function named name, or -1 if none. */
    public static int indexOf(String name) {
        // An exact, case-sensitive match, so Sin gives -1.
        return java.util.Arrays.asList(functionNames).indexOf(name);
    }

    /**
     * Value of function index at a (and b for two arguments); NaN outside its domain.
     * log(a, b) is the logarithm of b to base a, pow(a, b) is a to the power b.
     */
    public static double evaluate(int index, double a, double b) {
        switch (index) {
            case 0: return Math.sin(a);
            case 1: return Math.cos(a);
            case 2: return Math.tan(a);
            // The reciprocal forms give infinities where the base function is 0; for example,
            // cot(0) is Infinity.
            case 3: return 1 / Math.tan(a);
            case 4: return 1 / Math.cos(a);
            case 5: return 1 / Math.sin(a);
            case 6: return Math.asin(a);
            case 7: return Math.acos(a);
            case 8: return Math.atan(a);
            // arccot is computed as π/2 − arctan, so results lie in (0, π) and arccot(0) is π/2.
            case 9: return Math.PI / 2 - Math.atan(a);
            case 10: return Math.sinh(a);
            case 11: return Math.cosh(a);
            case 12: return Math.tanh(a);
            case 13: return Math.sqrt(a);
            case 14: return Math.abs(a);
            case 15: return Math.exp(a);
            case 16: return Math.log(a);
            case 17: return Math.log10(a);
            // The base a must be positive and not 1, but b is not checked: log(2, 8) is 3, log(2,
            // 0) is -Infinity and log(2, -1) is NaN.
            case 18: return a <= 0 || a == 1 ? Double.NaN : Math.log(b) / Math.log(a);
            case 19: return Math.pow(a, b);
            case 20: return Math.floor(a);
            case 21: return Math.ceil(a);
            case 22: return Math.max(a, b);
            // Index 23 is min, and any index outside 0..22 also lands here.
            default: return Math.min(a, b);
        }
    }
}
