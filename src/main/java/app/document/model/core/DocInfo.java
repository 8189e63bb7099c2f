/*
 * Keeps custom properties in a public TreeMap, so the names array comes out in ascending String
 * order.
 */
package app.document.model.core;

import java.util.Map;
import java.util.TreeMap;

/**
 * Document info: the document's custom properties (name to value).
 */
public class DocInfo {
    public final Map<String, String> customProperties = new TreeMap<String, String>();

    /** Names of the custom properties, sorted by name. */
    public String[] getCustomPropertyNames() {
        return customProperties.keySet().toArray(new String[0]);
    }
}
