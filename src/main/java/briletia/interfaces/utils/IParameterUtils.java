package briletia.interfaces.utils;

import java.util.Map;

/**
 * 请求参数的解析：JSON 参数串转为 Map。
 */
public interface IParameterUtils {
    Map parse(String params);
}
