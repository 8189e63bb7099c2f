package core.text.plain;

/**
 * Stand-in for the chart engine's plain-text title (axis titles, notes).
 */
public class PlainTextObject extends office.drawing.shape.LinkedLabel {
    public PlainTextObject(int attributes, char[] chars, emo.doors.ChartDocument document) {
        super(attributes, chars, document);
    }
}
