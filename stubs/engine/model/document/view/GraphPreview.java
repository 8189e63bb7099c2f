package engine.model.document.view;

/**
 * Stand-in for the engine's document view model: kind 10 is the page root of the page layout.
 */
public interface GraphPreview {
    int getKind();
}
