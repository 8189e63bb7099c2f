/*
 * Single-method callback that receives a command number; a book keeps at most one in its public
 * commandListener field.
 */
package app.core.model;

/**
 * Listener to book commands (e.g. the name box showing names): gets the command number after names and such change.
 */
public interface CommandListener {
    void onCommand(int code);
}
