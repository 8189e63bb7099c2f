package app.testrunner.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 配置文件中的一个元素：标签、值（属性 value，没有时为元素的文字）、子元素和挂在它上面的测试用例。
 */
public class XmlNode {
    private final String tag, value;

    private final XmlNode[] children;

    private final List<TestCaseInfo> cases = new ArrayList<TestCaseInfo>();

    private XmlNode(Element e) {
        tag = e.getTagName();
        value = e.hasAttribute("value") ? e.getAttribute("value") : e.getTextContent().trim();
        List<XmlNode> list = new ArrayList<XmlNode>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add(new XmlNode((Element) n));
            }
        }
        children = list.isEmpty() ? null : list.toArray(new XmlNode[0]);
    }

    /**
     * 读入文件 path（路径中的 '\' 当作文件分隔符）的根元素；读不了时抛出 IllegalArgumentException。
     */
    public static XmlNode load(String path) {
        File file = new File(path.replace('\\', File.separatorChar));
        try {
            return new XmlNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
        } catch (Exception e) {
            throw new IllegalArgumentException("读不了配置文件 " + file + ": " + e.getMessage(), e);
        }
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    /** 子元素；没有子元素时为 null。 */
    public XmlNode[] getChildren() {
        return children;
    }

    /** 把测试用例挂在本元素上（同一个只挂一次）。 */
    public void attach(TestCaseInfo info) {
        if (!cases.contains(info)) {
            cases.add(info);
        }
    }

    public List<TestCaseInfo> getCases() {
        return cases;
    }

    @Override
    public String toString() {
        return (value.isEmpty() ? tag : value) + (cases.isEmpty() ? "" : " (" + cases.size() + ")");
    }
}
