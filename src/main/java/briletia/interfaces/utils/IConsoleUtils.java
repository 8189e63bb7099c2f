/*
 * Contract for writing one pattern-formatted line to the console.
 */
package briletia.interfaces.utils;

/**
 * Console output: writes a line from a pattern ('{}' is a placeholder).
 */
public interface IConsoleUtils {
    void info(String pattern, Object... args);
}
