package emo.ss1;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

/**
 * 把工作表从一个工作簿搬到另一个工作簿（拖动工作表标签到另一个窗口）。
 */
public final class SheetImporter {
    private SheetImporter() {
    }

    /**
     * 把 from 中编号在 ids 里的工作表复制到 to 的第 index 张之前；mode 为 1（移动）时再从 from 中去掉它们
     * （from 至少留下一张）。
     */
    public static void importSheets(Workbook2 from, int[] ids, Workbook2 to, int index, int mode, boolean activate) {
        int at = Math.max(0, Math.min(index, to.getSheetCount()));
        for (AuthorInfo sheet : from.getSheets()) {
            for (int id : ids) {
                if (System.identityHashCode(sheet) == id) {
                    to.copySheet(sheet, at++);
                    if (mode == 1 && from.getSheetCount() > 1) {
                        from.removeSheet(sheet);
                    }
                }
            }
        }
        from.refresh();
        to.refresh();
    }
}
