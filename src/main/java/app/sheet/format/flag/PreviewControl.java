package app.sheet.format.flag;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.ref.RangeRef;
import emo.system.MessageBox;

/**
 * 对话框中输入的区域文字的解析。
 */
public final class PreviewControl {
    private PreviewControl() {
    }

    /**
     * 解析区域文字 text（如 A1:C5、Sheet2!$A$1:$B$3；没有表名时为工作表 sheet 上的）；不是区域时提示 w10111，返回 null。
     */
    public static RangeRef parse(String text, AuthorInfo sheet) {
        Workbook2 book = sheet.getWorkbook();
        int[] r = text == null ? null : Formula.parseRef(text, book, sheet);
        if (r == null) {
            MessageBox.show("w10111");
            return null;
        }
        boolean cell = r[1] == r[3] && r[2] == r[4];
        return new RangeRef("[" + book.getName() + "]", book.getSheet(r[0]).getName(), r[1], r[2], cell ? -1 : r[3], cell ? -1 : r[4]);
    }
}
