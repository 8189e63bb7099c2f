package briletia.interfaces.utils;

/**
 * 控制台输出：按模式（'{}' 为占位符）写一行。
 */
public interface IConsoleUtils {
    void info(String pattern, Object... args);
}
