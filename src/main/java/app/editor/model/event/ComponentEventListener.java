/*
 * Fans one ComponentEvent out to many no-op default callbacks, so an implementer overrides only
 * the names it wants. componentChanged picks a fixed, ordered call sequence by event type.
 * contentChanged, onInputEdited, onSeparatorEdited and onChanged run for both inserts and
 * removals. A listener that overrides two aliases of the same case, such as onTextInserted and
 * onItemAdded, is called twice for one event.
 */
package app.editor.model.event;

import java.util.EventListener;

/**
 * Listener of edit events: componentChanged passes each event by type to the methods implementers name for themselves.
 */
public interface ComponentEventListener extends EventListener {
    /**
     * The callbacks run in the listed order, and an exception thrown by one of them stops the rest
     * for that event.
     */
    default void componentChanged(ComponentEvent e) {
        if (e.getType() == ComponentEvent.FOCUS_GAINED) {
            onFocusGained(e);
            onSeparatorSelected(e);
            onActivated(e);
        } else if (e.getType() == ComponentEvent.VALUE_COMMIT) {
            onValueCommit(e);
            onSeparatorCommitted(e);
            onDeactivated(e);
        } else if (e.getType() == ComponentEvent.INSERTED) {
            onTextInserted(e);
            textInserted(e);
            onTextChanged(e);
            contentChanged(e);
            onInputEdited(e);
            onItemAdded(e);
            contentInserted(e);
            onSeparatorEdited(e);
            onChanged(e);
            onInsertEvent(e);
        } else {
            onTextRemoved(e);
            textRemoved(e);
            onTextEdited(e);
            contentChanged(e);
            onInputEdited(e);
            onItemRemoved(e);
            contentRemoved(e);
            onSeparatorEdited(e);
            onChanged(e);
            onRemoveEvent(e);
        }
    }

    /** Text was inserted or removed in a text document (the event has start and length). */
    default void onInsertEvent(ComponentEvent e) {
    }

    /**
     * Called last for removals, as onInsertEvent is for inserts.
     */
    default void onRemoveEvent(ComponentEvent e) {
    }

    default void onTextInserted(ComponentEvent e) {
    }

    default void textInserted(ComponentEvent e) {
    }

    default void onTextRemoved(ComponentEvent e) {
    }

    default void textRemoved(ComponentEvent e) {
    }

    default void onFocusGained(ComponentEvent e) {
    }

    default void onValueCommit(ComponentEvent e) {
    }

    /** Text inserted. */
    default void onTextChanged(ComponentEvent e) {
    }

    /** Text removed. */
    default void onTextEdited(ComponentEvent e) {
    }

    /** Text inserted or removed. */
    default void contentChanged(ComponentEvent e) {
    }

    /**
     * componentChanged never calls this, nor onCleared, onDetached, onReset, onInputStarted,
     * onInputCancelled, onInputEnded, onItemUpdated, onItemSelected or onSeparatorCleared; an
     * override of these runs only when other code calls it directly.
     */
    default void onTextInput(ComponentEvent e) {
    }

    /** Text cleared, control removed, control reset; this program's text controls fire none of these. */
    default void onCleared(ComponentEvent e) {
    }

    default void onDetached(ComponentEvent e) {
    }

    default void onReset(ComponentEvent e) {
    }

    /** Input changed the text (inserted or removed). */
    default void onInputEdited(ComponentEvent e) {
    }

    /** Input started, cancelled, ended (input method composition); this program's text controls fire none of these. */
    default void onInputStarted(ComponentEvent e) {
    }

    default void onInputCancelled(ComponentEvent e) {
    }

    default void onInputEnded(ComponentEvent e) {
    }

    /** Text inserted or removed (same as onTextInserted, onTextRemoved). */
    default void onItemAdded(ComponentEvent e) {
    }

    default void onItemRemoved(ComponentEvent e) {
    }

    /** Text attributes changed, selection changed; this program's text controls fire neither. */
    default void onItemUpdated(ComponentEvent e) {
    }

    default void onItemSelected(ComponentEvent e) {
    }

    /** Separator text changed (inserted or removed), committed (lost focus), got focus. */
    default void onSeparatorEdited(ComponentEvent e) {
    }

    default void onSeparatorCommitted(ComponentEvent e) {
    }

    default void onSeparatorSelected(ComponentEvent e) {
    }

    /** Separator text cleared; this program's text controls do not fire it. */
    default void onSeparatorCleared(ComponentEvent e) {
    }

    /** Got focus, lost focus (commit), text changed (inserted or removed). */
    default void onActivated(ComponentEvent e) {
    }

    /**
     * Runs last on commit, after onValueCommit and onSeparatorCommitted.
     */
    default void onDeactivated(ComponentEvent e) {
    }

    /**
     * Called for both inserts and removals, next to last in each sequence.
     */
    default void onChanged(ComponentEvent e) {
    }

    /** Text inserted or removed (same as onTextInserted, onTextRemoved). */
    default void contentInserted(ComponentEvent e) {
    }

    default void contentRemoved(ComponentEvent e) {
    }
}
