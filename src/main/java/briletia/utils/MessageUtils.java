/*
 * Turns error ids into display text through one shared instance, asking ErrorInfoUtils for the
 * text.
 */
package briletia.utils;

import briletia.interfaces.IMessageUtils;

/**
 * Builds messages: the message for an error number comes from ErrorInfoUtils, or is the error number itself if none.
 */
public class MessageUtils implements IMessageUtils {
    private static final MessageUtils _instance = new MessageUtils();

    private MessageUtils() {
    }

    public static IMessageUtils getInstance() {
        return _instance;
    }

    public String getMessage(String errorId) {
        String message = ErrorInfoUtils.getInstance().getValue(errorId);
        // A null lookup returns the id itself, so an id with no entry comes back unchanged instead
        // of as null.
        return message != null ? message : errorId;
    }
}
