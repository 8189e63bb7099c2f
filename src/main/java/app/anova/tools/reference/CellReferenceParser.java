package app.anova.tools.reference;

import app.core.model.Workbook2;

import emo.doors.CellAddress;
import emo.doors.formula.ReferenceParser;

/**
 * 读分析工具对话框中输入的区域引用（A1 样式，可带工作表名）；记下引用所在的工作簿 book。
 */
public final class CellReferenceParser {
    private CellReferenceParser() {
    }

    /**
     * 不是引用时返回 null。
     */
    public static CellAddress parse(String text, Workbook2 book) {
        CellAddress cell = ReferenceParser.parse(text, book.isR1C1());
        if (cell != null) {
            cell.setBookName(book.getName());
        }
        return cell;
    }
}
