/*
 * Static dom4j helpers that find a child element by name and test whether a string has content.
 */
package office.ooxml.xml;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Helpers for reading XML parts.
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * The first child of parent with local name name, or null.
     */
    public static Node findChild(Node parent, String name) {
        if (parent instanceof Element) {
            for (Object child : ((Element) parent).elements()) {
                // getName is the local name, so "p" matches an "a:p" child; only direct children
                // are searched.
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
