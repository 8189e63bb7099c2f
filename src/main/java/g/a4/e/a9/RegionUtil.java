/*
 * Answers two questions about protection. getRegion finds the field entry under a position and
 * isRangeProtected asks ProtectionUtil whether a span may be edited.
 */
package g.a4.e.a9;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.ribbon.model.protect.ProtectionUtil;
import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;

/**
 * Protected regions of a document.
 */
public final class RegionUtil {
    private RegionUtil() {
    }

    /** The official document field at position pos, or null if not in one. */
    public static RegionInfo getRegion(DocumentCore doc, long pos) {
        // Walks handler 23's entries and returns the first that contains pos, start inclusive and
        // end exclusive; an entry from 5 to 9 contains 8 but not 9.
        for (IndexEntry e : (FieldHandler) doc.getHandler(23)) {
            if (e.getStartOffset(doc) <= pos && pos < e.getEndOffset()) {
                return new RegionInfo(e);
            }
        }
        return null;
    }

    /** Whether start to end cannot be changed because of document protection (type is the kind of change, 3 replace). */
    public static boolean isRangeProtected(DocSession session, long start, long end, int type) {
        // type does not affect the result; the long offsets are cast to int.
        return !ProtectionUtil.canEdit(session.getDocument(), (int) start, (int) end);
    }
}
