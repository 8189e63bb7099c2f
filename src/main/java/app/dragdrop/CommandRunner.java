package app.dragdrop;

import app.core.model.Workbook2;
import app.sheet.edit.ReviewController;

import emo.doors.CellAddress;
import emo.system.AppContext2;
import emo.system.FocusPanel;

/**
 * 在工作簿中把区域从来源移到目标（如重新应用修订中的“移动范围”）。
 */
public final class CommandRunner {
    private CommandRunner() {
    }

    /**
     * 把来源区域 source 的单元格（值和格式）移到目标 target 的左上角处（mode 为 -1 时移动；其他方式不在本程序中）；
     * 来源和目标的工作簿名为打开的工作簿之一，工作表按名称。
     */
    public static void execute(CellAddress source, CellAddress target, byte mode, Object data) {
        for (FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (mode == -1 && window.document instanceof Workbook2 && ((Workbook2) window.document).getName().equals(source.getBookName())) {
                Workbook2 book = (Workbook2) window.document;
                int from = index(book, source.getSheetName()), to = index(book, target.getSheetName());
                ((ReviewController) book.getController(19)).moveAreaBetween(to, from, source.getStartRow(), source.getStartCol(),
                    source.getRowCount(), source.getColumnCount(), target.getStartRow(), target.getStartCol());
                book.refresh();
                return;
            }
        }
    }

    private static int index(Workbook2 book, String sheet) {
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equals(sheet)) {
                return i;
            }
        }
        return book.getActiveSheetIndex();
    }
}
