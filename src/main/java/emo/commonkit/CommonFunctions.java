package emo.commonkit;

import app.core.model.AuthorInfo;

import emo.doors.CellRange;

import java.util.Vector;

/**
 * 区域和名称的小工具。
 */
public final class CommonFunctions {
    private CommonFunctions() {
    }

    /**
     * 把区域 ranges 剪到工作表 sheet 用到的部分（整行、整列选定时只留下到最后一个有内容的行列为止）。
     */
    public static Vector clipRanges(AuthorInfo sheet, Vector ranges) {
        int lastRow = -1, lastCol = -1;
        for (long key : sheet.getCells().keySet()) {
            lastRow = Math.max(lastRow, (int) (key >> 32));
            lastCol = Math.max(lastCol, (int) key);
        }
        Vector<Object> out = new Vector<Object>();
        for (Object o : ranges) {
            CellRange r = (CellRange) o;
            CellRange c = new CellRange(r.getStartRow(), r.getStartColumn(), Math.min(r.getEndRow(), Math.max(lastRow, r.getStartRow())),
                Math.min(r.getEndColumn(), Math.max(lastCol, r.getStartColumn())));
            out.add(c);
        }
        return out;
    }

    /** 两个名称是否相同（不分大小写）。 */
    public static boolean matches(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }
}
