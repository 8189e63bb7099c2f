package app.sheet.check.range;

import app.core.model.AuthorInfo;
import app.core.model.RangePermission;
import app.sheet.security.SheetProtection;
import emo.doors.CellRange;

/**
 * 受保护工作表上的编辑限制。
 */
public final class RangeRestriction {
    private RangeRestriction() {
    }

    /**
     * 区域是否不能编辑：工作表受保护，且区域不在允许用户编辑的区域中。
     */
    public static boolean isRestricted(AuthorInfo sheet, int r1, int c1, int r2, int c2) {
        if (!sheet.isProtected()) {
            return false;
        }
        RangePermission allowed = ((SheetProtection) sheet.getProperty(0)).findRange(new CellRange(r1, c1, r2, c2));
        return allowed == null;
    }
}
