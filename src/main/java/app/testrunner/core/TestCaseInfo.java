/*
 * Holds one test case's identity, covered feature ids, group, statistics number and result; each
 * id packs a character and a number into one long.
 */
package app.testrunner.core;

/**
 * A test case: class name, method name, type, the feature ids it covers (high 32 bits the feature category character, low 32 bits the feature number),
 * its group, statistics number (-1 for none) and run result.
 */
public class TestCaseInfo {
    public String className, methodName, group = "";

    public int type, statId = -1;

    public long[] ids;

    /** Run result: null if not run, "" if passed, otherwise the reason for failure. */
    public String result;

    public TestCaseInfo(String methodName) {
        this.methodName = methodName;
    }

    /** Feature category character of feature id id. */
    public static char extractChar(long id) {
        // Example: ('A' << 32) | 7 gives 'A' here and 7 from extractInt; only the low 16 bits of
        // the high half survive the cast.
        return (char) (id >>> 32);
    }

    /** Feature number of feature id id. */
    public static int extractInt(long id) {
        return (int) id;
    }

    @Override
    public String toString() {
        return methodName + (result == null ? "" : result.isEmpty() ? " ✔" : " ✘ " + result);
    }
}
