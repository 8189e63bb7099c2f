package core.draw.text;

/**
 * Stand-in for the chart engine's default chart title (a rich-text title made with the chart).
 */
public class TextObject extends core.model.shape.text.RichTextObject {
    public TextObject(int attributes, char[] chars, emo.doors.ChartDocument document) {
        super(attributes, chars, document);
        this.attributes = attributes;
        this.chars = chars;
    }

    private final int attributes;
    private final char[] chars;

    public String getText() { return new String(chars); }

    public int getAttributeId() { return attributes; }
}
