/*
 * Callback interface through which macros receive application events.
 */
package application.event;

/**
 * Listener (macro) of application events.
 */
public interface ApplicationListener {
    void statusChanged(ApplicationEvent event);
}
