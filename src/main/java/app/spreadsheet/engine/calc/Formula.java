package app.spreadsheet.engine.calc;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Formulas: parses formula text into an expression tree and evaluates it on the book's cells; can also evaluate step by step (evaluate formula dialog).
 * Values are Double, String, Boolean or error values {@link Err}; text in cells that converts to a number counts as a number.
 */
public final class Formula {
    /** An error value, e.g. #DIV/0!. */
    public static final class Err {
        public final String code;

        Err(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    public static final Err DIV0 = new Err("#DIV/0!"), VALUE = new Err("#VALUE!"), REF = new Err("#REF!"),
        NAME = new Err("#NAME?"), NA = new Err("#N/A"), NUM = new Err("#NUM!");

    /**
     * Node of the expression tree. kind: v constant, r reference, o binary operator, u minus, % percent, p parentheses, f function.
     */
    public static final class Node {
        char kind;
        Object value;
        String op;
        Node[] args;
        AuthorInfo sheet;
        int r1, c1, r2, c2;

        Node(char kind, Object value, String op, Node... args) {
            this.kind = kind;
            this.value = value;
            this.op = op;
            this.args = args;
        }

        /** Reference to a single cell. */
        public boolean isCellRef() {
            return kind == 'r' && r1 == r2 && c1 == c2;
        }

        /** Sheet and rows and columns referenced: {row, column}. */
        public AuthorInfo getSheet() {
            return sheet;
        }

        public int getRow() {
            return r1;
        }

        public int getColumn() {
            return c1;
        }
    }

    /** Recalculation number: one up per recalculation; formula cells check it for whether they are computed this time. */
    private static int generation;

    private final String text;
    private final AuthorInfo sheet;
    private int pos;

    private Formula(String text, AuthorInfo sheet) {
        this.text = text;
        this.sheet = sheet;
    }

    /**
     * Parses formula text (leading = optional); throws IllegalArgumentException on a syntax error.
     */
    public static Node parse(String text, AuthorInfo sheet) {
        Formula f = new Formula(text.startsWith("=") ? text.substring(1) : text, sheet);
        Node n = f.compare();
        f.skip();
        if (f.pos < f.text.length()) {
            throw new IllegalArgumentException("“" + f.text.substring(f.pos) + "”处有误");
        }
        return n;
    }

    private void skip() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    private boolean eat(String s) {
        skip();
        if (text.startsWith(s, pos)) {
            pos += s.length();
            return true;
        }
        return false;
    }

    private Node compare() {
        Node n = concat();
        for (String op; (op = eat("<=") ? "<=" : eat(">=") ? ">=" : eat("<>") ? "<>" : eat("=") ? "="
            : eat("<") ? "<" : eat(">") ? ">" : null) != null;) {
            n = new Node('o', null, op, n, concat());
        }
        return n;
    }

    private Node concat() {
        Node n = additive();
        while (eat("&")) {
            n = new Node('o', null, "&", n, additive());
        }
        return n;
    }

    private Node additive() {
        Node n = term();
        for (String op; (op = eat("+") ? "+" : eat("-") ? "-" : null) != null;) {
            n = new Node('o', null, op, n, term());
        }
        return n;
    }

    private Node term() {
        Node n = power();
        for (String op; (op = eat("*") ? "*" : eat("/") ? "/" : null) != null;) {
            n = new Node('o', null, op, n, power());
        }
        return n;
    }

    private Node power() {
        Node n = unary();
        while (eat("^")) {
            n = new Node('o', null, "^", n, unary());
        }
        return n;
    }

    private Node unary() {
        if (eat("-")) {
            return new Node('u', null, "-", unary());
        }
        if (eat("+")) {
            return unary();
        }
        Node n = primary();
        while (eat("%")) {
            n = new Node('%', null, "%", n);
        }
        return n;
    }

    private Node primary() {
        skip();
        if (pos >= text.length()) {
            throw new IllegalArgumentException("公式不完整");
        }
        char c = text.charAt(pos);
        // a reference lost by deleted cells
        if (eat("#REF!")) {
            return new Node('v', REF, null);
        }
        if (eat("(")) {
            Node n = new Node('p', null, null, compare());
            expect(")");
            return n;
        }
        if (c == '"') {
            int end = pos + 1;
            StringBuilder sb = new StringBuilder();
            for (; end < text.length(); end++) {
                if (text.charAt(end) == '"') {
                    if (end + 1 < text.length() && text.charAt(end + 1) == '"') {
                        end++;
                    } else {
                        break;
                    }
                }
                sb.append(text.charAt(end));
            }
            if (end >= text.length()) {
                throw new IllegalArgumentException("引号不成对");
            }
            pos = end + 1;
            return new Node('v', sb.toString(), null);
        }
        if (Character.isDigit(c) || c == '.') {
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
                pos++;
                if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                    pos++;
                }
                while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    pos++;
                }
            }
            return new Node('v', Double.valueOf(text.substring(start, pos)), null);
        }
        int start = pos;
        if (c == '\'') {
            int end = text.indexOf("'!", pos + 1);
            if (end < 0) {
                throw new IllegalArgumentException("引号不成对");
            }
            pos = end + 2;
        } else {
            // [file]Sheet1!A1 names a sheet of another workbook
            pos = c == '[' && text.indexOf(']', pos) > 0 ? text.indexOf(']', pos) + 1 : pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "$_.!:".indexOf(text.charAt(pos)) >= 0)) {
                pos++;
            }
        }
        String word = text.substring(start, pos);
        if (c != '\'' && eat("(")) {
            List<Node> args = new ArrayList<Node>();
            if (!eat(")")) {
                do {
                    args.add(compare());
                }
                while (eat(","));
                expect(")");
            }
            return new Node('f', null, word.toUpperCase(Locale.ROOT), args.toArray(new Node[0]));
        }
        if (c == '\'') {
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "$:".indexOf(text.charAt(pos)) >= 0)) {
                pos++;
            }
            word = text.substring(start, pos);
        }
        if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")) {
            return new Node('v', Boolean.valueOf(word), null);
        }
        Workbook2 book = sheet.getBook();
        String local = word;
        int open = word.indexOf('['), close = word.indexOf(']');
        if (open >= 0 && close > open) {
            // A sheet of another workbook ([file]Sheet1!A1, 'path[file]Sheet1'!A1): #REF! when it cannot be found
            String quote = word.startsWith("'") ? "'" : "";
            book = engine.sheet.model.LinkManager.source(word.substring(quote.length(), open) + word.substring(open + 1, close));
            local = quote + word.substring(close + 1);
        }
        int[] ref = book == null ? null : parseRef(local, book, book == sheet.getBook() ? sheet : null);
        if (book != sheet.getBook() && ref == null) {
            return new Node('v', REF, null);
        }
        String named = ref == null ? app.sheet.model.names.NameService.refersTo(sheet, word) : null;
        ref = named == null ? ref : parseRef(named.replaceFirst("^=", ""), sheet.getBook(), sheet);
        if (ref == null) {
            throw new IllegalArgumentException("无法识别“" + word + "”");
        }
        Node n = new Node('r', word, null);
        n.sheet = book.getSheet(ref[0]);
        n.r1 = ref[1];
        n.c1 = ref[2];
        n.r2 = ref[3];
        n.c2 = ref[4];
        return n;
    }

    private void expect(String s) {
        if (!eat(s)) {
            throw new IllegalArgumentException("缺少“" + s + "”");
        }
    }

    /**
     * Parses reference text, e.g. A1, $B$2:C5, Sheet2!A1, 'Sheet 2'!A1:B3; returns {sheet index, start row, start column, end row, end column},
     * or null if not a reference. Uses sheet when there is no sheet name.
     */
    public static int[] parseRef(String ref, Workbook2 book, AuthorInfo sheet) {
        ref = ref.trim();
        int bang = ref.lastIndexOf('!');
        int index = sheet == null ? -1 : book.indexOf(sheet);
        if (bang >= 0) {
            String name = ref.substring(0, bang);
            if (name.length() > 1 && name.startsWith("'") && name.endsWith("'")) {
                name = name.substring(1, name.length() - 1);
            }
            index = -1;
            for (int i = 0; i < book.getSheetCount(); i++) {
                if (book.getSheet(i).getName().equalsIgnoreCase(name)) {
                    index = i;
                }
            }
            if (index < 0) {
                return null;
            }
            ref = ref.substring(bang + 1);
        }
        String[] parts = ref.split(":", -1);
        if (parts.length > 2) {
            return null;
        }
        int[] a = cell(parts[0]), b = parts.length == 2 ? cell(parts[1]) : a;
        if (a == null || b == null) {
            return null;
        }
        return new int[] {index, Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])};
    }

    /** A cell in A1 form: {row, column}, or null if not one. */
    private static int[] cell(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$?([A-Za-z]{1,3})\\$?([0-9]{1,7})").matcher(s);
        if (!m.matches() || Integer.parseInt(m.group(2)) < 1) {
            return null;
        }
        int col = 0;
        for (char ch : m.group(1).toUpperCase(Locale.ROOT).toCharArray()) {
            col = col * 26 + ch - 'A' + 1;
        }
        return new int[] {Integer.parseInt(m.group(2)) - 1, col - 1};
    }

    /** Letters of a column number, e.g. 0 is A, 27 is AB. */
    public static String columnName(int col) {
        String s = "";
        for (col++; col > 0; col = (col - 1) / 26) {
            s = (char) ('A' + (col - 1) % 26) + s;
        }
        return s;
    }

    /** Text of a range, e.g. $A$1:$B$3; a single cell is written once. */
    public static String rangeText(int r1, int c1, int r2, int c2, boolean absolute) {
        String d = absolute ? "$" : "";
        String a = d + columnName(c1) + d + (r1 + 1);
        return r1 == r2 && c1 == c2 ? a : a + ":" + d + columnName(c2) + d + (r2 + 1);
    }

    // ---------------------------------------------------------------- Evaluation

    /**
     * Recalculates all formula cells of the book.
     */
    public static void recalculate(Workbook2 book) {
        generation++;
        for (int i = 0; i < book.getSheetCount(); i++) {
            for (Object v : book.getSheet(i).getCells().values()) {
                if (v instanceof FormulaCell) {
                    ((FormulaCell) v).getResult();
                }
            }
        }
    }

    /** The current recalculation number. */
    public static int generation() {
        return generation;
    }

    /**
     * Value of a cell: the result of a formula cell, the number of text that converts to one, null for an empty cell.
     */
    public static Object cellValue(AuthorInfo sheet, int row, int col) {
        Object v = sheet.getCellValue(row, col);
        if (v instanceof FormulaCell) {
            // Another cell's formula is not evaluated at this array formula's element
            int[] outer = element;
            element = null;
            try {
                return ((FormulaCell) v).getResult();
            } finally {
                element = outer;
            }
        }
        if (v instanceof String) {
            Double d = number((String) v);
            return d != null ? d : v;
        }
        return v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : v;
    }

    private static Double number(String s) {
        try {
            return s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Value of a node (a referenced range evaluated as a single value takes just one cell).
     */
    public static Object evaluate(Node n) {
        switch (n.kind) {
            case 'v':
                return n.value;
            case 'p':
                return evaluate(n.args[0]);
            case 'r':
                return n.r1 == n.r2 && n.c1 == n.c2 ? orZero(cellValue(n.sheet, n.r1, n.c1)) : element != null ? element(n) : VALUE;
            case 'u':
            case '%': {
                Object a = evaluate(n.args[0]);
                double x = toNumber(a);
                if (Double.isNaN(x)) {
                    return a instanceof Err ? a : VALUE;
                }
                return n.kind == 'u' ? -x : x / 100;
            }
            case 'o':
                return operate(n.op, evaluate(n.args[0]), evaluate(n.args[1]));
            default:
                return function(n.op, n.args);
        }
    }

    /** Element position {row, column} being evaluated in an array formula; null outside an array formula. */
    private static int[] element;

    /**
     * Value of an array formula at element (row, col): multi-cell references not in function arguments take the matching cell (single row or column references
     * extend along the other direction), #N/A beyond the reference's size.
     */
    public static Object evaluateAt(Node n, int row, int col) {
        int[] outer = element;
        element = new int[] {row, col};
        try {
            return evaluate(n);
        } finally {
            element = outer;
        }
    }

    private static Object element(Node n) {
        int r = n.r1 == n.r2 ? n.r1 : n.r1 + element[0], c = n.c1 == n.c2 ? n.c1 : n.c1 + element[1];
        return r > n.r2 || c > n.c2 ? NA : orZero(cellValue(n.sheet, r, c));
    }

    private static Object orZero(Object v) {
        return v == null ? Double.valueOf(0) : v;
    }

    /** A value as a number: text when it converts, logical values 1/0, else NaN. */
    public static double toNumber(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        Double d = v instanceof String ? number((String) v) : null;
        return d != null ? d : Double.NaN;
    }

    private static Object operate(String op, Object a, Object b) {
        if (a instanceof Err) {
            return a;
        }
        if (b instanceof Err) {
            return b;
        }
        if (op.equals("&")) {
            return display(a) + display(b);
        }
        if ("=<>".indexOf(op.charAt(0)) >= 0) {
            int c = compare(a, b);
            switch (op) {
                case "=": return c == 0;
                case "<>": return c != 0;
                case "<": return c < 0;
                case ">": return c > 0;
                case "<=": return c <= 0;
                default: return c >= 0;
            }
        }
        double x = toNumber(a), y = toNumber(b);
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return VALUE;
        }
        double r;
        switch (op) {
            case "+": r = x + y; break;
            case "-": r = x - y; break;
            case "*": r = x * y; break;
            case "/":
                if (y == 0) {
                    return DIV0;
                }
                r = x / y;
                break;
            default: r = Math.pow(x, y);
        }
        return Double.isNaN(r) || Double.isInfinite(r) ? NUM : (Object) r;
    }

    /** Compares two values: numbers by size, text ignoring case, numbers before text before logical values. */
    public static int compare(Object a, Object b) {
        a = orBlank(a, b);
        b = orBlank(b, a);
        int ta = a instanceof Number ? 0 : a instanceof String ? 1 : 2, tb = b instanceof Number ? 0 : b instanceof String ? 1 : 2;
        if (ta != tb) {
            return ta - tb;
        }
        if (ta == 0) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ta == 1 ? ((String) a).compareToIgnoreCase((String) b) : String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Object orBlank(Object v, Object other) {
        return v != null ? v : other instanceof String ? "" : other instanceof Boolean ? Boolean.FALSE : (Object) 0.0;
    }

    /** Display text of a value: integers without decimal point, at most 15 significant digits. */
    public static String display(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double) {
            double d = (Double) v;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            return new BigDecimal(d).round(new MathContext(15)).stripTrailingZeros().toPlainString();
        }
        return v instanceof Boolean ? v.toString().toUpperCase(Locale.ROOT) : v.toString();
    }

    /** All values in the arguments: ranges expand to their cells' values (empty cells skipped), other arguments are evaluated. */
    private static List<Object> values(Node[] args, int from, int to) {
        List<Object> list = new ArrayList<Object>();
        for (int i = from; i < to && i < args.length; i++) {
            Node a = args[i];
            if (a.kind == 'r') {
                for (int r = a.r1; r <= a.r2; r++) {
                    for (int c = a.c1; c <= a.c2; c++) {
                        Object v = cellValue(a.sheet, r, c);
                        if (v != null) {
                            list.add(v);
                        }
                    }
                }
            } else {
                list.add(evaluate(a));
            }
        }
        return list;
    }

    /** Numbers in the arguments (non-numbers in ranges ignored); returns an error value when one is met. */
    private static Object numbers(Node[] args, List<Double> out) {
        for (int i = 0; i < args.length; i++) {
            for (Object v : values(args, i, i + 1)) {
                if (v instanceof Err) {
                    return v;
                }
                if (v instanceof Double || v instanceof Boolean && args[i].kind != 'r') {
                    out.add(toNumber(v));
                }
            }
        }
        return null;
    }

    private static Object function(String name, Node[] args) {
        List<Double> nums = new ArrayList<Double>();
        switch (name) {
            case "SUM":
            case "AVERAGE":
            case "MIN":
            case "MAX":
            case "COUNT": {
                Object err = numbers(args, nums);
                if (err != null) {
                    return err;
                }
                double s = 0, min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
                for (double d : nums) {
                    s += d;
                    min = Math.min(min, d);
                    max = Math.max(max, d);
                }
                switch (name) {
                    case "SUM": return s;
                    case "COUNT": return (double) nums.size();
                    case "AVERAGE": return nums.isEmpty() ? DIV0 : (Object) (s / nums.size());
                    case "MIN": return nums.isEmpty() ? 0.0 : min;
                    default: return nums.isEmpty() ? 0.0 : max;
                }
            }
            case "IF": {
                if (args.length < 2) {
                    return VALUE;
                }
                Object c = evaluate(args[0]);
                if (c instanceof Err) {
                    return c;
                }
                double t = toNumber(c);
                if (Double.isNaN(t)) {
                    return VALUE;
                }
                return t != 0 ? evaluate(args[1]) : args.length > 2 ? evaluate(args[2]) : Boolean.FALSE;
            }
            case "AND":
            case "OR":
            case "NOT": {
                boolean and = true, or = false;
                for (Object v : values(args, 0, args.length)) {
                    double d = toNumber(v);
                    if (v instanceof Err || Double.isNaN(d)) {
                        return v instanceof Err ? v : VALUE;
                    }
                    and &= d != 0;
                    or |= d != 0;
                }
                return name.equals("AND") ? and : name.equals("OR") ? or : !or;
            }
            case "INDEX":
                return index(args);
            case "MATCH":
                return match(args);
            case "SUMIF":
                return args.length < 2 ? VALUE : sumIfs(args.length > 2 ? args[2] : args[0], new Node[] {args[0], args[1]});
            case "SUMIFS": {
                Node[] rest = new Node[Math.max(0, args.length - 1)];
                System.arraycopy(args, 1, rest, 0, rest.length);
                return args.length < 3 || rest.length % 2 != 0 ? VALUE : sumIfs(args[0], rest);
            }
            default:
                return math(name, args);
        }
    }

    private static Object math(String name, Node[] args) {
        double[] x = new double[args.length];
        for (int i = 0; i < args.length; i++) {
            Object v = evaluate(args[i]);
            if (v instanceof Err) {
                return v;
            }
            x[i] = toNumber(v);
            if (Double.isNaN(x[i])) {
                return VALUE;
            }
        }
        int n = name.equals("PI") ? 0 : name.equals("POWER") || name.equals("MOD") || name.equals("ROUND") ? 2 : 1;
        if (x.length != n) {
            return "ABS SQRT EXP LN INT PI POWER MOD ROUND".contains(name) ? VALUE : NAME;
        }
        double r;
        switch (name) {
            case "ABS": r = Math.abs(x[0]); break;
            case "SQRT": r = Math.sqrt(x[0]); break;
            case "EXP": r = Math.exp(x[0]); break;
            case "LN": r = x[0] > 0 ? Math.log(x[0]) : Double.NaN; break;
            case "INT": r = Math.floor(x[0]); break;
            case "PI": r = Math.PI; break;
            case "POWER": r = Math.pow(x[0], x[1]); break;
            case "MOD":
                if (x[1] == 0) {
                    return DIV0;
                }
                r = x[0] - x[1] * Math.floor(x[0] / x[1]);
                break;
            case "ROUND": r = BigDecimal.valueOf(x[0]).setScale((int) x[1], java.math.RoundingMode.HALF_UP).doubleValue(); break;
            default: return NAME;
        }
        return Double.isNaN(r) || Double.isInfinite(r) ? NUM : (Object) r;
    }

    /** INDEX(range, row[, column]). */
    private static Object index(Node[] args) {
        if (args.length < 2 || args[0].kind != 'r') {
            return VALUE;
        }
        Node a = args[0];
        double r = toNumber(evaluate(args[1])), c = args.length > 2 ? toNumber(evaluate(args[2])) : 1;
        if (a.r1 == a.r2 && args.length == 2) {
            c = r;
            r = 1;
        }
        if (Double.isNaN(r) || Double.isNaN(c)) {
            return VALUE;
        }
        int row = a.r1 + (int) r - 1, col = a.c1 + (int) c - 1;
        if (r < 1 || c < 1 || row > a.r2 || col > a.c2) {
            return REF;
        }
        return orZero(cellValue(a.sheet, row, col));
    }

    /**
     * MATCH(value, a row or column[, type]): type 0 finds an equal value, 1 (default) the largest not above value, -1 the smallest not below
     * (the last two need sorted data); returns the position from 1.
     */
    private static Object match(Node[] args) {
        if (args.length < 2 || args[1].kind != 'r') {
            return NA;
        }
        Object v = evaluate(args[0]);
        if (v instanceof Err) {
            return v;
        }
        Node a = args[1];
        int type = args.length > 2 ? (int) toNumber(evaluate(args[2])) : 1;
        int n = a.r1 == a.r2 ? a.c2 - a.c1 + 1 : a.r2 - a.r1 + 1, found = -1;
        for (int i = 0; i < n; i++) {
            Object cell = a.r1 == a.r2 ? cellValue(a.sheet, a.r1, a.c1 + i) : cellValue(a.sheet, a.r1 + i, a.c1);
            if (cell == null || cell instanceof Err || (cell instanceof String) != (v instanceof String)) {
                continue;
            }
            int c = compare(cell, v);
            if (type == 0 ? c == 0 : type > 0 ? c <= 0 : c >= 0) {
                found = i;
                if (type == 0) {
                    break;
                }
            } else if (type != 0) {
                break;
            }
        }
        return found < 0 ? NA : (Object) (double) (found + 1);
    }

    /**
     * Conditional sum: sum of the cells of the sum range whose matching cells in each condition range meet the condition (e.g. "&gt;5", "=Beijing", "Beijing").
     */
    private static Object sumIfs(Node sum, Node[] conditions) {
        if (sum.kind != 'r') {
            return VALUE;
        }
        double s = 0;
        for (int r = 0; r <= sum.r2 - sum.r1; r++) {
            for (int c = 0; c <= sum.c2 - sum.c1; c++) {
                boolean ok = true;
                for (int k = 0; k + 1 < conditions.length && ok; k += 2) {
                    Node range = conditions[k];
                    if (range.kind != 'r') {
                        return VALUE;
                    }
                    ok = meets(cellValue(range.sheet, range.r1 + r, range.c1 + c), evaluate(conditions[k + 1]));
                }
                double d = toNumber(cellValue(sum.sheet, sum.r1 + r, sum.c1 + c));
                if (ok && !Double.isNaN(d)) {
                    s += d;
                }
            }
        }
        return s;
    }

    /** Whether a cell value meets the condition (a condition may carry a comparison = &lt;&gt; &lt; &gt; &lt;= &gt;=). */
    public static boolean meets(Object value, Object criterion) {
        String c = display(criterion), op = "=";
        for (String o : new String[] {"<=", ">=", "<>", "=", "<", ">"}) {
            if (c.startsWith(o)) {
                op = o;
                c = c.substring(o.length());
                break;
            }
        }
        Double n = number(c);
        Object target = n != null ? (Object) n : c;
        if (value == null && !c.isEmpty()) {
            return op.equals("<>");
        }
        if (n != null && !(value instanceof Double) || n == null && value instanceof Double) {
            return op.equals("<>");
        }
        return Boolean.TRUE.equals(operate(op, value, target));
    }

    // ---------------------------------------------------------------- Step-by-step evaluation

    /**
     * Next node to evaluate: the first node from the left inwards whose children are all constants (or range arguments of functions); null when all are evaluated.
     */
    public static Node next(Node n) {
        if (n.kind == 'v') {
            return null;
        }
        if (n.args != null) {
            for (Node a : n.args) {
                if (n.kind == 'f' && a.kind == 'r' && !a.isCellRef()) {
                    continue;
                }
                Node m = next(a);
                if (m != null) {
                    return m;
                }
            }
        }
        if (n.kind == 'p') {
            // When the inside of the parentheses has a value, drop the parentheses
            reduce(n, n.args[0].value);
            return null;
        }
        return n;
    }

    /**
     * Evaluates the node and turns it into a constant node.
     */
    public static void reduce(Node n, Object value) {
        n.kind = 'v';
        n.value = value;
        n.args = null;
    }

    /**
     * Text of the expression; as HTML, node mark is underlined and node last in italics.
     */
    public static String text(Node n, Node mark, Node last, boolean html) {
        String s = build(n, mark, last);
        if (html) {
            s = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            return s.replace("\u0001", "<u>").replace("\u0002", "</u>").replace("\u0003", "<i>").replace("\u0004", "</i>");
        }
        return s.replaceAll("[\u0001-\u0004]", "");
    }

    private static String build(Node n, Node mark, Node last) {
        String s;
        switch (n.kind) {
            case 'v':
                s = n.value instanceof String ? "\"" + n.value + "\"" : display(n.value);
                break;
            case 'r':
                s = (String) n.value;
                break;
            case 'p':
                s = "(" + build(n.args[0], mark, last) + ")";
                break;
            case 'u':
                s = "-" + build(n.args[0], mark, last);
                break;
            case '%':
                s = build(n.args[0], mark, last) + "%";
                break;
            case 'o':
                s = build(n.args[0], mark, last) + n.op + build(n.args[1], mark, last);
                break;
            default:
                StringBuilder sb = new StringBuilder(n.op).append('(');
                for (int i = 0; i < n.args.length; i++) {
                    sb.append(i > 0 ? "," : "").append(build(n.args[i], mark, last));
                }
                s = sb.append(')').toString();
        }
        return n == mark ? "\u0001" + s + "\u0002" : n == last ? "\u0003" + s + "\u0004" : s;
    }
}
