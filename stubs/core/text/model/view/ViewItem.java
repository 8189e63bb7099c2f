package core.text.model.view;

/**
 * Stand-in for the engine's view item role (implemented by engine.kit.ui.EditorDialog).
 */
public interface ViewItem {
    float getX();

    float getY();
}
