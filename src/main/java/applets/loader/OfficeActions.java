/*
 * Keeps a list of listeners for long codes and calls each of them, in the order they were added,
 * whenever fireOfficeChange is called.
 */
package applets.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;

/**
 * Notice of office state changes on the web office page.
 */
public class OfficeActions {
    private final List<LongConsumer> listeners = new ArrayList<LongConsumer>();

    public void addOfficeListener(LongConsumer listener) {
        // Duplicates are kept, so a listener added twice is called twice.
        listeners.add(listener);
    }

    /** Notifies a state change code (e.g. 1000000000000004: a workbook is about to be opened or created). */
    public void fireOfficeChange(long code) {
        // Iterating over a copy lets a listener add listeners while it is being called; listeners
        // added that way are first called on the next notification.
        for (LongConsumer l : new ArrayList<LongConsumer>(listeners)) {
            l.accept(code);
        }
    }
}
