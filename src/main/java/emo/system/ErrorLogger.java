package emo.system;

/**
 * 错误记录：把带编号的异常写到标准错误输出。
 */
public final class ErrorLogger
{
    private ErrorLogger()
    {
    }

    public static void log(String code, Throwable e)
    {
        System.err.println(code + ": " + e);
    }

    public static void log(Throwable e)
    {
        System.err.println(e);
    }

    public static void logException(Throwable e)
    {
        log(e);
    }

    public static void logMessage(String message)
    {
        System.err.println(message);
    }
}
