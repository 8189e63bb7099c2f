package engine.model.document.view;

/**
 * Stand-in for the engine's layout listener: told when a layout pass starts and ends.
 */
public interface LayoutListener {
    void onEvent(engine.app.event.Event event);

    void onLayoutStart(long paraIndex, long from);

    void onLayoutEnd();
}
