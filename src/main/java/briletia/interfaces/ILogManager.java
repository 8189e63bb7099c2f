package briletia.interfaces;

/**
 * 日志：activate 以名称和文件路径开启一个日志，info 按模式（'{}' 为占位符）写一行。
 */
public interface ILogManager {
    public void activate(String name, String path);

    public void info(String pattern, Object... args);
}
