package app.document.model.core;

import java.util.Map;
import java.util.TreeMap;

/**
 * 文档信息：文档的自定义属性（名称 → 值）。
 */
public class DocInfo {
    public final Map<String, String> customProperties = new TreeMap<String, String>();

    /** 自定义属性的名称，按名称排序。 */
    public String[] getCustomPropertyNames() {
        return customProperties.keySet().toArray(new String[0]);
    }
}
