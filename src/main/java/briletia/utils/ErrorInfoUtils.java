/*
 * Looks up error messages by id in two resource bundles held by one eagerly created instance. Each
 * bundle loads on its own, so a failed load leaves that bundle null and lookups fall through to
 * the other. getValue tries the first bundle, then the second, and get wraps the result together
 * with its id in a map.
 */
package briletia.utils;

import java.util.HashMap;
import java.util.ResourceBundle;

import briletia.interfaces.utils.IErrorInfoUtils;

public class ErrorInfoUtils implements IErrorInfoUtils {
    private ResourceBundle _bundle0 = null;
    private ResourceBundle _bundle1 = null;

    private static IErrorInfoUtils _instance = new ErrorInfoUtils();

    private ErrorInfoUtils() {
        try {
            this._bundle0 = ResourceBundle.getBundle("weboffice/config/dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this._bundle1= ResourceBundle.getBundle("g/z/errorFile");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IErrorInfoUtils getInstance() {
        return _instance;
    }

    public HashMap get(String errorId)
    {
        String errorMessage;
        HashMap info = new HashMap();
        info.put("errorId", errorId);

        // The message is null when the id is null or absent from both bundles.
        errorMessage = this.getValue(errorId);
        info.put("errorMessage", errorMessage);

        return info;
    }

    public String getValue(String key)
    {
        String str = null;

        if (key != null) {
            str = this._getValueFromBundle(this._bundle0, key);
            if (str == null) {
                str = this._getValueFromBundle(this._bundle1, key);
            }
        }

        return str;
    }

    private String _getValueFromBundle(ResourceBundle bundle, String key)
    {
        String str = null;

        if (bundle != null && key != null) {
            // Checking containsKey first avoids the MissingResourceException that getString throws
            // for unknown keys.
            if (bundle.containsKey(key)) {
                str = bundle.getString(key);
            }
        }

        return str;
    }
}
