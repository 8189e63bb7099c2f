package engine.app.event;

/**
 * Stand-in for the engine's layout event: its kind and source.
 */
public class Event {
    public final int type;

    public final Object source;

    public Event(int type, Object source) {
        this.type = type;
        this.source = source;
    }
}
