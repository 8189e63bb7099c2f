package app.testrunner.core;

import app.testrunner.ui.tree.TestNode;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

/**
 * 运行一个测试包中的测试用例：对 topNodes 中属于 classNames 中的类的用例节点，以无参数的构造方法创建测试类的
 * 对象并调用用例方法，把结果记在用例上。
 */
public class TestExecutor {
    private final TestNode pkg;

    private final List<?> topNodes;

    public TestExecutor(TestNode pkg, List<?> topNodes, int count, TestNode rootNode, Vector<?> cacheEntries, Vector<?> coverageStats) {
        this.pkg = pkg;
        this.topNodes = topNodes;
    }

    /**
     * @param classNames 要运行的类（如 "j.calc.TFoo.class"）
     * @param methodNames 测试类的源文件（不用）
     */
    public void run(String[] classNames, Vector<?> methodNames) {
        for (Object o : topNodes) {
            TestCaseInfo info = ((TestNode) o).getInfo();
            if (info == null || !pkg.isNodeDescendant((TestNode) o)) {
                continue;
            }
            for (String c : classNames) {
                if (c.equals(info.className + ".class")) {
                    try {
                        Class<?> cls = Class.forName(info.className);
                        cls.getMethod(info.methodName).invoke(cls.getDeclaredConstructor().newInstance());
                        info.result = "";
                    } catch (InvocationTargetException e) {
                        info.result = String.valueOf(e.getCause());
                    } catch (ReflectiveOperationException e) {
                        info.result = e.toString();
                    }
                }
            }
        }
    }
}
