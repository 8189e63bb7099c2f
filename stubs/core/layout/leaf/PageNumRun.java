package core.layout.leaf;

/**
 * Stand-in for the engine's page number run: the number shown for a PAGE field.
 */
public class PageNumRun extends engine.wp.view.PageNumber {
    private final char[] number;

    private final int type;

    public PageNumRun(char[] number, int type) {
        this.number = number;
        this.type = type;
    }

    public char[] getNumberChars() { return number; }

    /** Number format: 0 Arabic numerals. */
    public int getNumberType() { return type; }
}
