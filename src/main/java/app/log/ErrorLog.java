package app.log;

/**
 * 记下程序中捕获的异常（写到标准错误输出）。
 */
public class ErrorLog {
    public static void log(Exception e) {
        e.printStackTrace();
    }

    public static void report(Exception e) {
        log(e);
    }
}
