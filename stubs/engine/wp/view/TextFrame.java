package engine.wp.view;

/**
 * Stand-in for the engine's text frame view (a framed paragraph); the page layout makes one for each
 * header or footer paragraph that shows a page number, the page number's view.
 */
public class TextFrame extends engine.wp.layout.PageNumberView {
    public void setElement(app.document.model.core.PageInfo e) {
        element = e;
    }

    /** Line of the paragraph the frame is anchored in; null when not anchored. */
    private engine.kit.ui.EditorDialog anchor;

    public void setAnchor(engine.kit.ui.EditorDialog line) {
        anchor = line;
    }

    /** An anchored frame hangs in the view tree under its anchor's line (it is laid out where its container puts it). */
    @Override
    public engine.kit.ui.EditorDialog getParent() {
        return anchor != null ? anchor : super.getParent();
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    /** Frame settings. */
    public FrameData getFrameData() {
        return new FrameData();
    }

    /** Frame settings: position and size. */
    public class FrameData {
        public java.util.Map<String, Object> getInfo() {
            java.util.Map<String, Object> m = new java.util.HashMap<String, Object>();
            m.put("x", x);
            m.put("y", y);
            m.put("w", width);
            m.put("h", height);
            return m;
        }
    }
}
