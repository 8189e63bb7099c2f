package core.format.text;

/**
 * Stand-in for the chart engine's plain-text element of a chart (a title in one format).
 */
public class TextRun extends emo.doors.DrawObject {
    public TextRun(int attributes, char[] chars, emo.doors.ChartDocument document) {
        super(PLAIN, attributes, chars, document);
    }

    public char[] getValue() {
        return chars;
    }
}
