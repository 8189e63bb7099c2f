package office.ooxml.errors;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 读入文件时的错误：记入日志 "ooxml"，读完一个文档时报告错误的个数。
 */
public final class ErrorHandler {
    private static final Logger LOG = Logger.getLogger("ooxml");

    private static int count;

    private ErrorHandler() {
    }

    public static synchronized void report(Exception e) {
        count++;
        LOG.log(Level.WARNING, "读入时出错", e);
    }

    /**
     * 文档 doc 读完：报告并清除错误的个数。
     */
    public static synchronized void release(Object doc) {
        if (count > 0) {
            LOG.warning("读入时有 " + count + " 个错误");
        }
        count = 0;
    }
}
