/*
 * Searches the tree in postorder, so children are tested before their parent and the root comes
 * last; nodes match on getPackagePath.
 */
package app.testrunner.core;

import app.testrunner.ui.tree.TestNode;

import java.util.Enumeration;

/**
 * Finds nodes in a test tree by label.
 */
public class NodeLookup {
    /** The first node labeled label under root (root included), or null if none. */
    public static TestNode find(TestNode root, String label) {
        // Non-TestNode nodes are skipped; label must not be null.
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
            Object n = e.nextElement();
            if (n instanceof TestNode && label.equals(((TestNode) n).getPackagePath())) {
                return (TestNode) n;
            }
        }
        return null;
    }
}
