package engine.wp.view;

/**
 * Stand-in for the engine's bullet or number view of a paragraph: the text of the list label.
 */
public class Numbering {
    private final Para para;

    private final char[] text;

    private Numbering(Para para, char[] text) {
        this.para = para;
        this.text = text;
    }

    /** Numbering view of the paragraph; null when the paragraph is not in a list. */
    static Numbering of(Para para) {
        app.document.model.core.PageInfo e = para.getElement();
        if (e == null || para.getDocument() == null) {
            return null;
        }
        String label = engine.wp.action.numbering.NumberingHandler.of(para.getDocument()).labelOf(e);
        return label == null ? null : new Numbering(para, label.toCharArray());
    }

    public Object getContent() { return text; }
    public boolean isHidden() { return false; }
    public float getX() { return para.getX() - getWidth(); }
    public float getY() { return para.getY(); }
    public float getWidth() { return text.length * 10.5f; }
    public float getHeight() { return 10.5f * 1.3f; }
}
