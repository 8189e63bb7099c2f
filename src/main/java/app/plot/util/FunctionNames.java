package app.plot.util;

import app.math.MathFunctions;

/**
 * 函数图形页面上“函数列”列表的内容：自变量、常数、运算符，然后是各函数名。
 * 函数名之前的项数为 常数个数 + 6 个运算符 + 1 个自变量，页面双击插入时按原样插入这些项。
 */
public final class FunctionNames {
    private FunctionNames() {
    }

    /**
     * 类型 type 的页面的列表：自定义函数（19）的自变量是 x，极坐标（20）和参数方程（21）的是 t。
     */
    public static String[] getNames(int type) {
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
