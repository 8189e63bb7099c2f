package g.a4.e.a9;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.ribbon.model.protect.ProtectionUtil;
import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;

/**
 * 文档中受保护的区域。
 */
public final class RegionUtil {
    private RegionUtil() {
    }

    /** 位置 pos 所在的公文域，不在公文域中时为 null。 */
    public static RegionInfo getRegion(DocumentCore doc, long pos) {
        for (IndexEntry e : (FieldHandler) doc.getHandler(23)) {
            if (e.getStartOffset(doc) <= pos && pos < e.getEndOffset()) {
                return new RegionInfo(e);
            }
        }
        return null;
    }

    /** start 到 end 是否因文档保护而不能改动（type 为改动的种类，3 为替换）。 */
    public static boolean isRangeProtected(DocSession session, long start, long end, int type) {
        return !ProtectionUtil.canEdit(session.getDocument(), (int) start, (int) end);
    }
}
