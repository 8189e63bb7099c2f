package emo.system;

/**
 * 错误记录：把带编号的异常写到标准错误输出。
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String code, Throwable e) {
        System.err.println(code + ": " + e);
        toFile(code + ": " + e);
    }

    public static void log(Throwable e) {
        System.err.println(e);
        toFile(String.valueOf(e));
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logMessage(String message) {
        System.err.println(message);
    }

    /** 同 log(code, e)。 */
    public static void report(String code, Throwable e) {
        log(code, e);
    }

    /** 错误记录文件（服务设置）；设置后各条错误也写入这个文件。 */
    public static String logFilePath;

    static void toFile(String line) {
        if (logFilePath != null) {
            try (java.io.FileWriter w = new java.io.FileWriter(logFilePath, true)) {
                w.write(line + System.lineSeparator());
            } catch (java.io.IOException e) {
                System.err.println(line);
            }
        }
    }
}
