package app.testrunner.ui.tree;

import app.testrunner.core.XmlNode;

/**
 * 功能点树的节点：配置文件中的一个元素；类型 0 为分支，1 为叶。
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
