/*
 * Thin subclass of DefaultMutableTreeNode that only passes the user object through.
 */
package app.testrunner.ui.tree.base;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a test tree.
 */
public class BaseTreeNode extends DefaultMutableTreeNode {
    public BaseTreeNode(Object userObject) {
        super(userObject);
    }
}
