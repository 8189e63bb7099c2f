/*
 * Runs selected cases reflectively. Each node in topNodes that carries a case and lies under pkg
 * is run once per matching entry in classNames. Each run uses a fresh instance and sets the case's
 * result string.
 */
package app.testrunner.core;

import app.testrunner.ui.tree.TestNode;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

/**
 * Runs the test cases of one test package: for case nodes in topNodes of classes in classNames, creates the test class object with the
 * no-argument constructor, calls the case method and records the result on the case.
 */
public class TestExecutor {
    private final TestNode pkg;

    private final List<?> topNodes;

    public TestExecutor(TestNode pkg, List<?> topNodes, int count, TestNode rootNode, Vector<?> cacheEntries, Vector<?> coverageStats) {
        this.pkg = pkg;
        this.topNodes = topNodes;
    }

    /**
     * @param classNames the classes to run (such as "j.calc.TFoo.class")
     * @param methodNames the source files of the test classes (unused)
     */
    public void run(String[] classNames, Vector<?> methodNames) {
        for (Object o : topNodes) {
            TestCaseInfo info = ((TestNode) o).getInfo();
            // isNodeDescendant counts pkg itself as a descendant.
            if (info == null || !pkg.isNodeDescendant((TestNode) o)) {
                continue;
            }
            for (String c : classNames) {
                if (c.equals(info.className + ".class")) {
                    try {
                        Class<?> cls = Class.forName(info.className);
                        // The method must be public and take no arguments, and a new instance is
                        // created for every call.
                        cls.getMethod(info.methodName).invoke(cls.getDeclaredConstructor().newInstance());
                        info.result = "";
                    } catch (InvocationTargetException e) {
                        // Thrown by the test method or the constructor; the cause's text is
                        // stored, or "null" if there is none.
                        info.result = String.valueOf(e.getCause());
                    } catch (ReflectiveOperationException e) {
                        // Covers a missing class, method or constructor, or no access. A failing
                        // static initializer is an Error and is not caught.
                        info.result = e.toString();
                    }
                }
            }
        }
    }
}
