package app.testrunner.core;

/**
 * 一个测试用例：类名、方法名、类型，它覆盖的功能点 ids（高 32 位为功能类别的字符，低 32 位为功能点号），
 * 所属的组、统计号（-1 为不统计）和运行的结果。
 */
public class TestCaseInfo {
    public String className, methodName, group = "";

    public int type, statId = -1;

    public long[] ids;

    /** 运行结果：null 为没有运行，"" 为通过，否则为失败的原因。 */
    public String result;

    public TestCaseInfo(String methodName) {
        this.methodName = methodName;
    }

    /** 功能点号 id 中功能类别的字符。 */
    public static char extractChar(long id) {
        return (char) (id >>> 32);
    }

    /** 功能点号 id 中的功能点号。 */
    public static int extractInt(long id) {
        return (int) id;
    }

    @Override
    public String toString() {
        return methodName + (result == null ? "" : result.isEmpty() ? " ✔" : " ✘ " + result);
    }
}
