/*
 * Defines listener registration for a text control's edit model. addInputListener is a second name
 * for addComponentEventListener, and beginEdit does nothing by default.
 */
package app.text.event;

import app.editor.model.event.ComponentEventListener;

/**
 * Edit model of a text control: notifies its edit event listeners when text is inserted or removed, and when the control gets the focus or commits input (loses the focus).
 */
public interface DocumentCore {
    void addComponentEventListener(ComponentEventListener l);

    void removeComponentEventListener(ComponentEventListener l);

    /** Notifies l when text is inserted or removed (same as addComponentEventListener). */
    default void addInputListener(ComponentEventListener l) {
        addComponentEventListener(l);
    }

    /** Begins a change made by the program; text controls' changes take effect at once, unbatched, with nothing to prepare. */
    default void beginEdit() {
    }
}
