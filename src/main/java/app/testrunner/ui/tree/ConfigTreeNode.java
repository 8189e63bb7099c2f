/*
 * Wraps a config element as a tree node whose user object is the XmlNode, so the tree shows its
 * text with a case count. Leafness comes from type, not from whether it has children.
 */
package app.testrunner.ui.tree;

import app.testrunner.core.XmlNode;

/**
 * Node of the feature tree: an element of the config file; type 0 is a branch, 1 a leaf.
 */
public class ConfigTreeNode extends TestNode {
    private final int type;

    public ConfigTreeNode(XmlNode xml, int type) {
        super(null, xml.getValue(), type);
        setUserObject(xml);
        this.type = type;
    }

    public XmlNode getXmlNode() {
        return (XmlNode) getUserObject();
    }

    @Override
    public boolean isLeaf() {
        return type == 1;
    }
}
