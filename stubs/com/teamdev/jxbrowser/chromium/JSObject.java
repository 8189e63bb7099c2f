package com.teamdev.jxbrowser.chromium;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the embedded browser's (JxBrowser) script object of a page: its properties by name;
 * a Java object set as a property is what the page's scripts call.
 */
public class JSObject {
    private final Map<String, Object> properties = new HashMap<String, Object>();

    /**
     * Always true here; JxBrowser returns false when the property cannot be set.
     */
    public boolean setProperty(String name, Object value) {
        properties.put(name, value);
        return true;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }
}
