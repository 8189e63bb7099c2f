package emo.doors.format;

/**
 * Stand-in for the chart engine's number format of a chart's data: the sheet it comes from, its
 * format and layout.
 */
public class FormatOptions {
    private Object source, format, layout;

    public void setSource(Object source) { this.source = source; }
    public void setFormat(Object format) { this.format = format; }
    public void setLayout(Object layout) { this.layout = layout; }
    public Object getSource() { return source; }
    public Object getFormat() { return format; }
    public Object getLayout() { return layout; }
}
