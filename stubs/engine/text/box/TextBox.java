package engine.text.box;

/**
 * Stand-in for the chart engine's plain-text box (the caption of a chart).
 */
public class TextBox extends core.text.plain.PlainTextObject {
    public TextBox(int attributes, char[] chars, emo.doors.ChartDocument document) {
        super(attributes, chars, document);
    }
}
