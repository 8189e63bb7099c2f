package app.ribbon.model.protect;

import app.document.model.core.DocumentCore;

/**
 * 文档保护的查询。
 */
public final class ProtectionUtil
{
    private ProtectionUtil()
    {
    }

    /** 文档是否受保护（文档设置 "protected" 为 true）。 */
    public static boolean isProtected(DocumentCore doc)
    {
        return Boolean.TRUE.equals(doc.getSetting("protected"));
    }
}
