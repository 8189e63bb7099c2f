package core.sheet.model.text;

/**
 * Stand-in for the chart engine's rich-text element (a title with its own character formats).
 */
public class TextShape extends emo.doors.DrawObject {
    public TextShape(int attributes, char[] chars, emo.doors.ChartDocument document) {
        super(RICH, attributes, chars, document);
    }
}
