package office.drawing.shape;

/**
 * Stand-in for the chart engine's plain title that may be linked to a series name.
 */
public class LinkedLabel extends core.format.text.TextRun {
    public LinkedLabel(int attributes, char[] chars, emo.doors.ChartDocument document) {
        super(attributes, chars, document);
    }
}
