/*
 * A single access point that returns each utility interface, so callers reach config, file, HTTP,
 * JSON and string helpers through one IUtils instance.
 */
package briletia.interfaces.utils;

public interface IUtils {

    IConfig getConfig();

    IBase64Utils getBase64Utils();

    IConsoleUtils getConsoleUtils();

    IFileUtils getFileUtils();

    IHttpUtils getHttpUtils();

    IIOUtils getIOUtils();

    IJsonUtils getJsonUtils();

    IParameterUtils getParameterUtils();

    IStringUtils getStringUtils();
}
