/*
 * Extends the base node with a kind, an optional label, a link to another node and, for case
 * nodes, a TestCaseInfo. The displayed text comes from the user object, which is the name until
 * the node becomes a case.
 */
package app.testrunner.ui.tree;

import app.testrunner.core.TestCaseInfo;
import app.testrunner.ui.tree.base.BaseTreeNode;

/**
 * Node of the unit test tree or source tree: folder, test class, test case, class or method. The label is its package path (full class name for classes);
 * the linked node is the matching node in the other tree.
 */
public class TestNode extends BaseTreeNode {
    public static final int KIND_FOLDER = 0, KIND_TEST_CLASS = 1, KIND_CASE = 2, KIND_CLASS = 3, KIND_METHOD = 4;

    private final String name;

    private final int type;

    private int kind, flag;

    private String label;

    private TestNode linked;

    private TestCaseInfo info;

    /**
     * @param type the node type (0 folder, 8 class, 3 method)
     */
    public TestNode(Object owner, String name, int type) {
        super(name);
        this.name = name;
        this.type = type;
    }

    /** Sets the node kind; returns the node's test case (only case nodes have one, others null). */
    public TestCaseInfo setKind(int kind) {
        this.kind = kind;
        if (kind == KIND_CASE && info == null) {
            // Created once, with the node name as method name, and set as user object so the tree
            // shows the result marks. Later calls, even with another kind, keep and return it.
            info = new TestCaseInfo(name);
            setUserObject(info);
        }
        return info;
    }

    public int getKind() {
        return kind;
    }

    public TestCaseInfo getInfo() {
        return info;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Package path (the label; the name if there is no label). */
    public String getPackagePath() {
        return label != null ? label : name;
    }

    public void setLinkedNode(TestNode linked) {
        this.linked = linked;
    }

    public TestNode getLinkedNode() {
        return linked;
    }
}
