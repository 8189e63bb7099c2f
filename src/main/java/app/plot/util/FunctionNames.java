/*
 * Builds the token list for graph pages: one variable name, then the constants, the six operator
 * symbols and the function names, in that order.
 */
package app.plot.util;

import app.math.MathFunctions;

/**
 * Contents of the "函数列" list on function graph pages: variable, constants, operators, then the function names.
 * The items before the function names are the constants + 6 operators + 1 variable; a double click on the page inserts these items as they are.
 */
public final class FunctionNames {
    private FunctionNames() {
    }

    /**
     * The list for a page of type type: the custom function (19) uses variable x, polar (20) and parametric (21) use t.
     */
    public static String[] getNames(int type) {
        // The 7 extra slots hold the variable and the six operators, so this count must change if
        // an operator is added to the loop below.
        String[] names = new String[MathFunctions.constantNames.length + 7 + MathFunctions.functionNames.length];
        int i = 0;
        names[i++] = type == 19 ? "x" : "t";
        for (String s : MathFunctions.constantNames) {
            names[i++] = s;
        }
        for (char c : "+-*/%^".toCharArray()) {
            names[i++] = String.valueOf(c);
        }
        for (String s : MathFunctions.functionNames) {
            names[i++] = s;
        }
        return names;
    }
}
