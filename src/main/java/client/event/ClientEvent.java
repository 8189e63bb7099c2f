/*
 * An immutable value handed to ClientListener callbacks; the type code says how to read result, x
 * and y.
 */
package client.event;

/**
 * Event of the plugin client. type: 0 done, 1 progress (x fraction done, y speed), 2 start, 6 cancel;
 * result is the id of the event's plugin (0 if none).
 */
public class ClientEvent {
    /**
     * All fields are final, so an event cannot change after it is built, even when several
     * listeners receive it.
     */
    private final int type, result;

    private final float x, y;

    public ClientEvent(int type, int result, float x, float y) {
        this.type = type;
        this.result = result;
        this.x = x;
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    /** Id of the event's plugin, same as getResult. */
    public int getTargetId() {
        return result;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
