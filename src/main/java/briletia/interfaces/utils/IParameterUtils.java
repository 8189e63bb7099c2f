package briletia.interfaces.utils;

/**
 * 请求参数的解析工具（web 层的，服务中没有用到它的地方）。
 */
public interface IParameterUtils {
}
