package core.model.shape.text;

/**
 * Stand-in for the chart engine's rich-text title: a text shape whose attributes are kept when its
 * text is replaced.
 */
public class RichTextObject extends core.sheet.model.text.TextShape {
    public RichTextObject(int attributes, char[] chars, emo.doors.ChartDocument document) {
        super(attributes, chars, document);
    }
}
