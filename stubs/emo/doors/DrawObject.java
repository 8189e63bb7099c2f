package emo.doors;

/**
 * Stand-in for the chart engine's text element of a chart (a title): its text (always ending in a
 * line feed), its kind (0x420000 plain text, 0x380000 rich text), the attribute row its font comes
 * from and the chart document it belongs to.
 */
public class DrawObject implements Cloneable {
    /** Kind: plain text, formatted text. */
    public static final int PLAIN = 0x420000, RICH = 0x380000;

    protected char[] chars;

    protected int attributes;

    private final int type;

    protected final ChartDocument document;

    protected DrawObject(int type, int attributes, char[] chars, ChartDocument document) {
        this.type = type;
        this.attributes = attributes;
        this.chars = chars;
        this.document = document;
    }

    public int getType() {
        return type;
    }

    /** The text (with a trailing newline). */
    public String getText() {
        return new String(chars);
    }

    public char[] getContent() {
        return chars;
    }

    public void setChars(char[] chars) {
        this.chars = chars;
    }

    public int getAttributes() {
        return attributes;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    /** Copy: when a chart is copied to another document, each element gets its own copy. */
    public DrawObject copy() {
        try {
            DrawObject o = (DrawObject) clone();
            o.chars = chars.clone();
            return o;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
