package briletia.interfaces.utils;

import java.util.HashMap;

/**
 * 错误号对应的信息：{errorId, errorMessage}。
 */
public interface IErrorInfoUtils {
    HashMap get(String errorId);

    String getValue(String key);
}
