package app.testrunner.ui.tree.base;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 测试树的节点。
 */
public class BaseTreeNode extends DefaultMutableTreeNode {
    public BaseTreeNode(Object userObject) {
        super(userObject);
    }
}
