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
}
