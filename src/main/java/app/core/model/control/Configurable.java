/*
 * Fans a single input-change notification out to eleven hook methods, all empty by default, so
 * implementers override only the hooks they use. Callers invoke inputChanged, which runs every
 * hook in a fixed order with the same event.
 */
package app.core.model.control;

import app.editor.toolbar.ValidationEvent;

import java.util.EventListener;

/**
 * Input listener: inputChanged reports changes to a text field's text. Implementers receive it under different method names;
 * inputChanged passes the event on to each of the names below.
 */
public interface Configurable extends EventListener {
    /**
     * Hooks run in the order listed, so an exception thrown by one skips every hook after it. An
     * implementer that overrides inputChanged itself bypasses all the hooks unless it calls them.
     */
    default void inputChanged(ValidationEvent e) {
        onInputChanged(e);
        onEvent(e);
        onTextChanged(e);
        onEditorChanged(e);
        onPasswordChanged(e);
        onStyleChanged(e);
        textChanged(e);
        updateOkState(e);
        updateAddEnabled(e);
        updateClearButton(e);
        validateInput(e);
    }

    /**
     * Each hook is an empty default, so a hook that is not overridden ignores the event.
     */
    default void onInputChanged(ValidationEvent e) {
    }

    default void onEvent(ValidationEvent e) {
    }

    default void onTextChanged(ValidationEvent e) {
    }

    default void onEditorChanged(ValidationEvent e) {
    }

    default void onPasswordChanged(ValidationEvent e) {
    }

    default void onStyleChanged(ValidationEvent e) {
    }

    default void textChanged(ValidationEvent e) {
    }

    default void updateOkState(ValidationEvent e) {
    }

    default void updateAddEnabled(ValidationEvent e) {
    }

    default void updateClearButton(ValidationEvent e) {
    }

    default void validateInput(ValidationEvent e) {
    }
}
