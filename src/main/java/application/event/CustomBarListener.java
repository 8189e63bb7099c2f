/*
 * Callback a macro implements to hear about chosen custom menu items.
 */
package application.event;

/**
 * Listener (macro) of custom command bar events.
 */
public interface CustomBarListener {
    void menuClicked(CustomBarEvent event);
}
