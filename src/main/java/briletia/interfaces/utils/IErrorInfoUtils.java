/*
 * Error message lookup: a map by error id, or a single value by key.
 */
package briletia.interfaces.utils;

import java.util.HashMap;

/**
 * The message for an error number: {errorId, errorMessage}.
 */
public interface IErrorInfoUtils {
    HashMap get(String errorId);

    String getValue(String key);
}
