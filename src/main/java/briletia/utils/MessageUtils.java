package briletia.utils;

import briletia.interfaces.IMessageUtils;

/**
 * 生成提示信息：错误号对应的信息取自 ErrorInfoUtils，没有时为错误号本身。
 */
public class MessageUtils implements IMessageUtils {
    private static final MessageUtils _instance = new MessageUtils();

    private MessageUtils() {
    }

    public static IMessageUtils getInstance() {
        return _instance;
    }

    public String getMessage(String errorId) {
        String message = ErrorInfoUtils.getInstance().getValue(errorId);
        return message != null ? message : errorId;
    }
}
