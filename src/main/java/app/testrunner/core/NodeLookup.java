package app.testrunner.core;

import app.testrunner.ui.tree.TestNode;

import java.util.Enumeration;

/**
 * 在测试树中按标签找节点。
 */
public class NodeLookup {
    /** root 之下（含 root）标签为 label 的第一个节点，没有时为 null。 */
    public static TestNode find(TestNode root, String label) {
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
            Object n = e.nextElement();
            if (n instanceof TestNode && label.equals(((TestNode) n).getPackagePath())) {
                return (TestNode) n;
            }
        }
        return null;
    }
}
