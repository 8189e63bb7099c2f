/*
 * Contract that maps an error id string to its message text.
 */
package briletia.interfaces;

/**
 * Builds messages: the message for an error number.
 */
public interface IMessageUtils {
    public String getMessage(String errorId);
}
