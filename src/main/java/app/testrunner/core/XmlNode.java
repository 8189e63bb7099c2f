/*
 * Parses a config file with the JDK DOM parser and mirrors its element tree into immutable XmlNode
 * objects. It recurses through element children and ignores text and comment nodes. Each node also
 * holds a mutable list of test cases attached later, which toString shows as a count.
 */
package app.testrunner.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of the config file: tag, value (attribute value, or the element's text if none), children and the test cases attached to it.
 */
public class XmlNode {
    private final String tag, value;

    private final XmlNode[] children;

    private final List<TestCaseInfo> cases = new ArrayList<TestCaseInfo>();

    private XmlNode(Element e) {
        tag = e.getTagName();
        // Without a value attribute, getTextContent includes the text of all descendants, so a
        // parent element gets its children's text joined.
        value = e.hasAttribute("value") ? e.getAttribute("value") : e.getTextContent().trim();
        List<XmlNode> list = new ArrayList<XmlNode>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add(new XmlNode((Element) n));
            }
        }
        // This is null, not an empty array, when there are no element children.
        children = list.isEmpty() ? null : list.toArray(new XmlNode[0]);
    }

    /**
     * Reads the root element of file path ('\' in the path is taken as file separator); throws IllegalArgumentException if it cannot be read.
     */
    public static XmlNode load(String path) {
        // Backslashes become the platform separator, so a path written with backslashes also loads
        // where the separator is '/'.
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

    /** Child elements; null if there are none. */
    public XmlNode[] getChildren() {
        return children;
    }

    /** Attaches the test case to this element (each only once). */
    public void attach(TestCaseInfo info) {
        // contains uses equals, which TestCaseInfo does not override. The same object is added
        // once, but separate objects with equal fields are both kept.
        if (!cases.contains(info)) {
            cases.add(info);
        }
    }

    public List<TestCaseInfo> getCases() {
        return cases;
    }

    @Override
    public String toString() {
        // Example: value "print" with 3 cases gives "print (3)"; an empty value falls back to the
        // tag.
        return (value.isEmpty() ? tag : value) + (cases.isEmpty() ? "" : " (" + cases.size() + ")");
    }
}
