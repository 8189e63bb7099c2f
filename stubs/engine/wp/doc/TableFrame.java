package engine.wp.doc;

/**
 * Stand-in for the engine's frame settings of a table positioned like a frame (see
 * app.layout.frame.FrameSettings).
 */
public class TableFrame extends app.layout.frame.FrameSettings {
    public TableFrame(short[] attrs) {
        super(attrs);
    }
}
