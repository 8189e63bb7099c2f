/*
 * Component event that carries a gesture phase as its id, plus the point where it happened
 * relative to the source.
 */
package emo.ebeans.mt;

import java.awt.Component;
import java.awt.event.ComponentEvent;

/**
 * Touch gesture event: the id is the gesture's phase (such as press, drag, release); x and y the place in the component.
 */
public class GestureEvent extends ComponentEvent {
    /**
     * Fixed at construction and read through getX and getY.
     */
    private final int x, y;

    public GestureEvent(Component source, int id, int x, int y) {
        super(source, id);
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
