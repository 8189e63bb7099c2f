package briletia.interfaces;

/**
 * 生成提示信息的工具：错误号对应的信息。
 */
public interface IMessageUtils {
    public String getMessage(String errorId);
}
