/*
 * Static registry mapping an operation number to an object in one shared HashMap. checkObject with
 * a non-null object starts or replaces an entry and with null removes it, while checkState reports
 * whether an entry is present as 1 or 0.
 */
package emo.ebeans;

import java.awt.Component;
import java.util.HashMap;

/**
 * Table of quick operation states: an object is registered while an operation (given by number) runs and cleared at its end.
 * Controls use it to ignore mouse and other input while the operation runs.
 */
public class EShortcut {
    /**
     * Keys are autoboxed operation numbers; an entry exists from the start of its operation until
     * a null object ends it.
     */
    private static final HashMap<Integer, Object> STATES = new HashMap<Integer, Object>();

    /**
     * Returns whether operation state is running: 1 if so, else 0.
     * @param c the control asking
     */
    public static int checkState(Component c, int state) {
        return STATES.containsKey(state) ? 1 : 0;
    }

    /**
     * Registers the object of operation state; a null object ends the operation. Returns the object registered before.
     * @param c the control starting it
     */
    public static Object checkObject(Component c, int state, Object object) {
        // HashMap's put and remove both return the prior value or null: starting operation 5 twice
        // returns the first object on the second call, and ending an operation that isn't running
        // returns null.
        return object == null ? STATES.remove(state) : STATES.put(state, object);
    }
}
