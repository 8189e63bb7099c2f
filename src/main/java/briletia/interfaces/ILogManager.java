/*
 * Logging contract: activate names a log and its file, and info writes pattern-formatted lines.
 */
package briletia.interfaces;

/**
 * Log: activate opens a log by name and file path; info writes a line from a pattern ('{}' is a placeholder).
 */
public interface ILogManager {
    public void activate(String name, String path);

    public void info(String pattern, Object... args);
}
