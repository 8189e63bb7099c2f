package engine.wp.view;

/**
 * Stand-in for the engine's form field leaf: the field and its paragraph.
 */
public class FormField extends engine.text.doc.view.PreviewPanel {
    public Para getParagraph() {
        engine.kit.ui.EditorDialog p = getParent();
        while (p != null && !(p instanceof Para)) {
            p = p.getParent();
        }
        return (Para) p;
    }
}
