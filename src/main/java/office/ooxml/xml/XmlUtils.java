package office.ooxml.xml;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 读 XML 部件的辅助方法。
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * parent 的第一个本地名为 name 的子元素，没有时为 null。
     */
    public static Node findChild(Node parent, String name) {
        if (parent instanceof Element) {
            for (Object child : ((Element) parent).elements()) {
                if (name.equals(((Element) child).getName())) {
                    return (Node) child;
                }
            }
        }
        return null;
    }

    public static boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }
}
