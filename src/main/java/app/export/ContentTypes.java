/*
 * Collects content types while parts are written and turns them into the [Content_Types].xml
 * document at the end; toXml builds fresh XML from the two maps on each call.
 */
package app.export;

import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The package's [Content_Types].xml: default types by extension and types by part name.
 */
public class ContentTypes {
    /**
     * Insertion-ordered maps: XML order follows the first add, and a repeated key replaces the
     * type but keeps its place.
     */
    private final Map<String, String> defaults = new LinkedHashMap<String, String>(), overrides = new LinkedHashMap<String, String>();

    public void addDefault(String extension, String type) {
        // Extensions are lowercased, so "XML" and "xml" are one entry; part names keep their case.
        defaults.put(extension.toLowerCase(), type);
    }

    public void addOverride(String partName, String type) {
        overrides.put(partName, type);
    }

    public Document toXml() {
        String ns = "http://schemas.openxmlformats.org/package/2006/content-types";
        Document doc = DocumentHelper.createDocument();
        Element root = doc.addElement("Types", ns);
        // All Default elements come before all Override elements.
        defaults.forEach((ext, type) -> root.addElement("Default", ns).addAttribute("Extension", ext).addAttribute("ContentType", type));
        overrides.forEach((part, type) -> root.addElement("Override", ns).addAttribute("PartName", part).addAttribute("ContentType", type));
        return doc;
    }
}
