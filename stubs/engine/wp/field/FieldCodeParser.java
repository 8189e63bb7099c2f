package engine.wp.field;

/**
 * Stand-in for the engine's field code parser: the code without surrounding blanks and without
 * its switches.
 */
public final class FieldCodeParser {
    public static String trimCode(String code) {
        String s = code == null ? "" : code.trim();
        int i = s.indexOf(" \\");
        return (i >= 0 ? s.substring(0, i) : s).trim();
    }
}
