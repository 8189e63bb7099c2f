package emo.commonkit;

import emo.doors.Document2;
import emo.doors.DocumentPart;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 查找文档的部分。
 */
public class DocumentUtil {
    private static final Map<Document2, DocumentPart> PARTS = new WeakHashMap<Document2, DocumentPart>();

    /**
     * 文档 doc 的正文部分（每个文档一个，第一次取用时建立）；doc 为 null 时为 null。
     */
    public static synchronized DocumentPart findPart(Document2 doc) {
        return doc == null ? null : PARTS.computeIfAbsent(doc, d -> new DocumentPart(d.getId()));
    }
}
