package engine.wp.view;

/**
 * Stand-in for the engine's text frame view (a framed paragraph); the page layout makes one for each
 * header or footer paragraph that shows a page number, the page number's view.
 */
public class TextFrame extends engine.wp.layout.PageNumberView {
    public void setElement(app.document.model.core.PageInfo e) {
        element = e;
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
