/*
 * Exposes process-wide utility services whose implementations are found by class name when the
 * class initialises. One static block loads the log manager class. The next calls the utils
 * class's static getInstance reflectively and copies its services into static fields, which the
 * getters return unchanged. Any failure is only printed and leaves the affected fields null, so
 * callers that read a getter during their own static setup, such as MessageHandler's JSON helper,
 * keep that null.
 */
package briletia.utils;

import java.lang.reflect.Method;

import briletia.interfaces.ILogManager;
import briletia.interfaces.utils.IBase64Utils;
import briletia.interfaces.utils.IConfig;
import briletia.interfaces.utils.IConsoleUtils;
import briletia.interfaces.utils.IFileUtils;
import briletia.interfaces.utils.IHttpUtils;
import briletia.interfaces.utils.IIOUtils;
import briletia.interfaces.utils.IJsonUtils;
import briletia.interfaces.utils.IParameterUtils;
import briletia.interfaces.utils.IStringUtils;
import briletia.interfaces.utils.IUtils;

public class UtilsManager {
    /**
     * Static blocks run in source order, so this class lookup happens before the utilities are
     * resolved.
     */
    private static Class _logManagerClass = null;
    static {
        try {
            _logManagerClass = Class.forName("weboffice.service.log4j2.LogManager");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static IConfig _config = null;
    private static IConsoleUtils _consoleUtils = null;
    private static IFileUtils _fileUtils = null;
    private static IJsonUtils _jsonUtils = null;
    private static IHttpUtils _httpUtils = null;
    private static IBase64Utils _base64Utils = null;
    private static IParameterUtils _parameterUtils = null;
    private static IIOUtils _ioUtils = null;
    private static IStringUtils _stringUtils = null;
    static {
        IUtils u = null;

        try {
            Class utilsClass = Class.forName("weboffice.utils.Utils");
            Method method = utilsClass.getDeclaredMethod("getInstance");
            // invoke ignores its first argument for a static method, so passing the class object
            // works the same as passing null.
            u = (IUtils) method.invoke(utilsClass);
        }catch (Exception e){
            e.printStackTrace();
        }

        // When the instance could not be obtained, every service field stays null and every getter
        // returns null.
        if (u != null) {
            _config = u.getConfig();
            _consoleUtils = u.getConsoleUtils();
            _fileUtils = u.getFileUtils();
            _jsonUtils = u.getJsonUtils();
            _httpUtils = u.getHttpUtils();
            _base64Utils = u.getBase64Utils();
            _parameterUtils = u.getParameterUtils();
            _ioUtils = u.getIOUtils();
            _stringUtils = u.getStringUtils();
        }
    }

    private UtilsManager() {
    }

    public static IIOUtils getIOUtils() {
        return _ioUtils;
    }

    public static IStringUtils getStringUtils() {
        return _stringUtils;
    }

    public static IFileUtils getFileUtils() {
        return _fileUtils;
    }

    public static IJsonUtils getJsonUtils() {
        return _jsonUtils;
    }

    public static IHttpUtils getHttpUtils() {
        return _httpUtils;
    }

    public static IBase64Utils getBase64Utils() {
        return _base64Utils;
    }

    public static IParameterUtils getParameterUtils() {
        return _parameterUtils;
    }

    public static IConfig getConfig() {
        return _config;
    }

    public static IConsoleUtils getConsoleUtils() {
        return _consoleUtils;
    }

    public static ILogManager newLogManagerInstance() {
        try {
            if (_logManagerClass == null) {
                return null;
            }
            // Each call builds a fresh instance through the no-argument constructor; a missing
            // class or a failed construction yields null.
            return (ILogManager) _logManagerClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
