package core.wp.layout;

/**
 * Stand-in for the engine's text box layout root: the text of a text box laid out in its box (the
 * text box text is kept by the shape, see engine.shape.solid.SolidObject).
 */
public class TextBoxRoot extends engine.kit.ui.EditorDialog {
    private final BodyView body = new BodyView();

    public TextBoxRoot() {
        append(body);
    }

    public BodyView getBody() {
        return body;
    }

    public void resetLayout() {
        body.getChildren().clear();
        children.subList(1, children.size()).clear();
    }

    /** Lays out the text in a w x h box: its paragraphs follow the body, one under the other (none without a document). */
    public void layout(float x, float y, float w, float h, long start, long end, TextBoxRoot root) {
        setBounds(x, y, w, h);
        setRange(start, end);
        body.setBounds(0, 0, w, h);
        if (document != null) {
            engine.wp.layout.PageRoot.of(document).layoutStory(start, w).forEach(this::append);
        }
    }
}
