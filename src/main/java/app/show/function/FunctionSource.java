/*
 * Lets a module hand out its settings object, which each caller casts to the type it expects.
 */
package app.show.function;

/**
 * A function module of the program (from Pluggable.getModule): gives its settings, such as the texture settings of the background dialog.
 */
public interface FunctionSource {
    Object getSettings();
}
