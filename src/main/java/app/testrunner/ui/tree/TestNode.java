package app.testrunner.ui.tree;

import app.testrunner.core.TestCaseInfo;
import app.testrunner.ui.tree.base.BaseTreeNode;

/**
 * 单元测试树或源代码树的节点：文件夹、测试类、测试用例、类或方法。标签为它的包路径（类为完整类名），
 * 关联节点为另一棵树中对应的节点。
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
     * @param type 节点的类型（0 文件夹，8 类，3 方法）
     */
    public TestNode(Object owner, String name, int type) {
        super(name);
        this.name = name;
        this.type = type;
    }

    /** 设置节点的种类；返回节点的测试用例（用例节点才有，其他为 null）。 */
    public TestCaseInfo setKind(int kind) {
        this.kind = kind;
        if (kind == KIND_CASE && info == null) {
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

    /** 包路径（标签；没有标签时为名称）。 */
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
