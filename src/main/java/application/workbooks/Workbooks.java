package application.workbooks;

import application.Application2;

import emo.doors.Document2;
import emo.system.FocusPanel;

import java.util.Map;
import java.util.WeakHashMap;

import vba.office.OfficeBaseImpl;

/**
 * 程序中打开的工作簿（每个文档窗口一个，文字文档、电子表格和演示文稿都是）。
 */
public class Workbooks extends OfficeBaseImpl {
    private final Map<FocusPanel, Workbook> books = new WeakHashMap<FocusPanel, Workbook>();

    public Workbooks(Application2 app) {
        super(app, app);
    }

    /** 文档窗口 window 的工作簿；window 为 null 时为 null。 */
    public synchronized Workbook getWorkbook(FocusPanel window) {
        return window == null ? null : books.computeIfAbsent(window, w -> new Workbook((Application2) getApplication(), w));
    }

    /** 文档 doc 的工作簿；doc 为 null 时为 null。 */
    public Workbook getWorkbook(Document2 doc) {
        return doc == null ? null : getWorkbook(doc.getView());
    }

    /** 名称或完整路径为 name 的工作簿，没有打开时为 null。 */
    public Workbook getWorkbook(String name) {
        for (FocusPanel window : ((Application2) getApplication()).mainControl.getMainFrame().getDocumentWindows()) {
            Workbook book = getWorkbook(window);
            if (name.equals(book.getName()) || name.equals(book.getFullName())) {
                return book;
            }
        }
        return null;
    }

    /** 当前文档的工作簿，没有时为 null。 */
    public Workbook getActiveWorkbook() {
        return getWorkbook(((Application2) getApplication()).mainControl.getActiveDocument());
    }
}
