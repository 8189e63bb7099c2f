/*
 * Holds one global, mutable mediator reference that other code sets and reads; the class has no
 * instances.
 */
package app.config;

/**
 * Shared environment of dialogs: with AppConfig.dialogEnabled on, dialogs hand over results through this mediator (DialogMediator).
 */
public final class AppContext {
    public static Object mediator;

    private AppContext() {
    }
}
