/*
 * Parses a formula once by recursive descent into a tree of DoubleUnaryOperator closures, then
 * evaluates it for any value of the variable. sum handles + and -, product handles * / %, unary
 * handles the sign and ^, and primary handles brackets, numbers, the variable, constants and
 * function calls. pos is the shared cursor: each level consumes what it recognises and returns to
 * its caller on anything else. Leftover text after the outermost sum is an error.
 */
package app.plot.graph;

import app.math.MathFunctions;
import app.plot.draw.DrawContext;

import java.util.function.DoubleUnaryOperator;

/**
 * A curve's formula: an expression in one variable (x or t) using + - * / % ^, parentheses and brackets, π, e and the MathFunctions functions,
 * e.g. "(2)*sin((3)*x+(0.5))+(1)", "pow(2,x)". Parsed on construction; throws DrawContext (message and bad span) on error.
 * ^ is right-associative and binds tighter than unary minus: -x^2 is -(x^2).
 */
public class Expression {
    private final String text;

    private final char variable;

    /**
     * Built once in the constructor; evaluation only runs the closures and never re-reads the
     * text.
     */
    private final DoubleUnaryOperator root;

    /** Position while parsing. */
    private int pos;

    public Expression(String text, char variable) throws DrawContext {
        // Null is read as empty text, which fails in primary as an incomplete formula with an
        // empty span at 0.
        this.text = text == null ? "" : text;
        this.variable = variable;
        pos = 0;
        root = sum();
        skip();
        // Reached when parsing stops early, e.g. "2e" stops at "e", or ")" closes nothing.
        if (pos < this.text.length()) {
            char c = this.text.charAt(pos);
            throw error(c == ')' || c == ']' ? "括号不配对" : "多余的字符“" + c + "”", pos, 1);
        }
    }

    public String getText() {
        return text;
    }

    /** The value at variable v; NaN outside the domain. */
    public double evaluate(double v) {
        return root.applyAsDouble(v);
    }

    public String toString() {
        return text;
    }

    private DrawContext error(String message, int offset, int length) {
        return new DrawContext(message, offset, length);
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    /** Skips white space and consumes the next character if it is c. */
    private boolean eat(char c) {
        skip();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private DoubleUnaryOperator sum() throws DrawContext {
        DoubleUnaryOperator left = product();
        // Left-associative: "1-2-3" builds (1-2)-3, which is -4; a captures the current left side
        // for the new closure.
        while (true) {
            DoubleUnaryOperator a = left;
            if (eat('+')) {
                DoubleUnaryOperator b = product();
                left = v -> a.applyAsDouble(v) + b.applyAsDouble(v);
            } else if (eat('-')) {
                DoubleUnaryOperator b = product();
                left = v -> a.applyAsDouble(v) - b.applyAsDouble(v);
            } else {
                return left;
            }
        }
    }

    private DoubleUnaryOperator product() throws DrawContext {
        DoubleUnaryOperator left = unary();
        while (true) {
            DoubleUnaryOperator a = left;
            if (eat('*')) {
                DoubleUnaryOperator b = unary();
                left = v -> a.applyAsDouble(v) * b.applyAsDouble(v);
            } else if (eat('/')) {
                DoubleUnaryOperator b = unary();
                left = v -> a.applyAsDouble(v) / b.applyAsDouble(v);
            } else if (eat('%')) {
                DoubleUnaryOperator b = unary();
                left = v -> a.applyAsDouble(v) % b.applyAsDouble(v);
            } else {
                return left;
            }
        }
    }

    private DoubleUnaryOperator unary() throws DrawContext {
        // Repeated signs nest, e.g. "--x" is x; a leading + is skipped.
        if (eat('-')) {
            DoubleUnaryOperator a = unary();
            return v -> -a.applyAsDouble(v);
        }
        eat('+');
        DoubleUnaryOperator base = primary();
        if (eat('^')) {
            // The exponent is parsed by unary, giving right associativity and allowing signs:
            // "2^3^2" is 2^9 = 512, and "2^-1" is 0.5.
            DoubleUnaryOperator e = unary();
            return v -> Math.pow(base.applyAsDouble(v), e.applyAsDouble(v));
        }
        return base;
    }

    private DoubleUnaryOperator primary() throws DrawContext {
        skip();
        int start = pos;
        if (pos >= text.length()) {
            // At the end of the text the span is the last character, or empty when the text is
            // empty.
            throw error("公式不完整，缺少运算数", Math.max(0, pos - 1), pos > 0 ? 1 : 0);
        }
        char c = text.charAt(pos);
        if (c == '(' || c == '[') {
            pos++;
            DoubleUnaryOperator inner = sum();
            // The closing bracket must match the opening one: "(1]" fails with the error placed on
            // "(".
            if (!eat(c == '(' ? ')' : ']')) {
                throw error("缺少与之配对的“" + (c == '(' ? ')' : ']') + "”", start, 1);
            }
            return inner;
        }
        if (Character.isDigit(c) || c == '.') {
            // Digits and dots are read greedily, so "1.2.3" is taken whole and rejected by
            // parseDouble.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            // Only an upper-case E starts an exponent, and only when a digit or sign follows, e.g.
            // "1E5" or "1E-3".
            if (pos < text.length() && (text.charAt(pos) == 'E') && pos + 1 < text.length()
                && (Character.isDigit(text.charAt(pos + 1)) || "+-".indexOf(text.charAt(pos + 1)) >= 0)) {
                pos += 2;
                while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    pos++;
                }
            }
            try {
                double number = Double.parseDouble(text.substring(start, pos));
                return v -> number;
            } catch (NumberFormatException e) {
                throw error("不是有效的数", start, pos - start);
            }
        }
        if (!Character.isLetter(c)) {
            throw error("缺少运算数", start, 1);
        }
        while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos))) {
            pos++;
        }
        String name = text.substring(start, pos);
        // Only a lone variable letter matches: with variable t, "x" is looked up as a constant or
        // function name.
        if (name.length() == 1 && name.charAt(0) == variable) {
            return v -> v;
        }
        // "pi" is also accepted for π.
        int constant = java.util.Arrays.asList(MathFunctions.constantNames).indexOf(name.equals("pi") ? "π" : name);
        if (constant >= 0) {
            double value = MathFunctions.constantValues[constant];
            return v -> value;
        }
        int function = MathFunctions.indexOf(name);
        if (function < 0) {
            throw error("不认识的名称“" + name + "”", start, name.length());
        }
        if (!eat('(')) {
            throw error("函数 " + name + " 后面缺少“(”", start, name.length());
        }
        // One-argument functions reject a comma; two-argument ones require one.
        int count = MathFunctions.argumentCounts[function];
        DoubleUnaryOperator a = sum();
        DoubleUnaryOperator b = count == 2 && eat(',') ? sum() : null;
        if (count == 2 && b == null || count == 1 && eat(',')) {
            throw error("函数 " + name + " 要 " + count + " 个参数", start, name.length());
        }
        if (!eat(')')) {
            throw error("函数 " + name + " 缺少配对的“)”", start, name.length());
        }
        // One-argument functions get 0 as their unused second value.
        return b == null ? v -> MathFunctions.evaluate(function, a.applyAsDouble(v), 0)
            : v -> MathFunctions.evaluate(function, a.applyAsDouble(v), b.applyAsDouble(v));
    }
}
