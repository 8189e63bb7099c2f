package engine.wp.model;

/**
 * Stand-in for the engine's text area of an object (the text of a comment): a section over the
 * object's own story.
 */
public class FunctionSource extends engine.text.attr.SectionProps {
    public FunctionSource(app.document.model.core.DocumentCore doc, long tag) {
        super(doc, 0, tag);
    }

    public long getStartOffset(app.ribbon.layout.DocSettings settings) { return getStartPosition(getDocumentCore()); }
    public long getEndOffset(app.ribbon.layout.DocSettings settings) { return getEndPosition(getDocumentCore()) + 1; }
    public int getStart(app.document.model.core.DocumentCore d) { return 0; }
    public int getEnd(app.document.model.core.DocumentCore d) { return (int) (getEndPosition(d) - getStartPosition(d)); }

    /** Whether the object has a shadow (shapes in text documents do not). */
    public static boolean hasShadow(emo.interfaces.graphics.ISolidObject o) { return o.getShadowAttRow() >= 0; }
}
