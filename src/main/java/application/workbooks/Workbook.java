package application.workbooks;

import application.Application2;
import application.event.WorkbookEvent;
import application.event.WorkbookListener;
import application.workbooks.workbook.worksheets.Worksheet;

import app.core.model.Workbook2;

import emo.doors.Document2;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;

import vba.office.OfficeBaseImpl;

/**
 * 宏看到的一个打开的文档（工作簿）：名称、文件、保存和关闭；电子表格的工作表。
 */
public class Workbook extends OfficeBaseImpl {
    private final FocusPanel window;

    private final List<WorkbookListener> listeners = new ArrayList<WorkbookListener>();

    Workbook(Application2 app, FocusPanel window) {
        super(app, app);
        this.window = window;
    }

    public FocusPanel getWindow() {
        return window;
    }

    public Document2 getDocument2() {
        return Document2.of(window, "");
    }

    public String getName() {
        return window.getDisplayName();
    }

    /** 文件的完整路径；没有保存过的文档为它的名称。 */
    public String getFullName() {
        return getDocument2().isNew() ? getName() : getDocument2().getFilePath();
    }

    /** 文件的完整路径，没有保存过时为 ""。 */
    public String getAbsolutePath() {
        return getDocument2().getFilePath();
    }

    public boolean isSaved() {
        return !getDocument2().isModified();
    }

    public void setSaved(boolean saved) {
        getDocument2().setModified(!saved);
    }

    public void setModifiedFlag(boolean modified) {
        getDocument2().setModified(modified);
    }

    /**
     * 保存（新的文档先选文件）；保存前的事件被取消、用户取消或写不了时返回 false。
     */
    public boolean save() {
        AppContext2 app = ((Application2) getApplication()).mainControl;
        if (!((Application2) getApplication()).fire(2, window) || !app.fileCommands.saveDocument(getDocument2(), 1)) {
            return false;
        }
        setSaved(true);
        return true;
    }

    /**
     * 关闭窗口（save 为 true 时先保存）；关闭前的事件被取消或没有保存成时返回 false。
     */
    public boolean close(boolean save) {
        if (!((Application2) getApplication()).fire(6, window) || save && !save()) {
            return false;
        }
        AppContext2 app = ((Application2) getApplication()).mainControl;
        return app.getAppManager().closeEntry(window, app.getAppManager().findEntry(window), false);
    }

    /** 电子表格的当前工作表；不是电子表格时为 null。 */
    public Worksheet getActiveSheet() {
        return window.document instanceof Workbook2 ? new Worksheet(getApplication(), this, ((Workbook2) window.document).getActiveSheet()) : null;
    }

    /** 在电子表格末尾加一张工作表 name，通知工作簿事件的接收者（类型 6）。 */
    public Worksheet addWorksheet(String name) {
        Worksheet sheet = new Worksheet(getApplication(), this, ((Workbook2) window.document).addSheet(name));
        window.refresh();
        WorkbookEvent event = new WorkbookEvent(this, 6, sheet);
        for (WorkbookListener l : new ArrayList<WorkbookListener>(listeners)) {
            l.bookChanged(event);
        }
        return sheet;
    }

    public void addWorkbookListener(WorkbookListener listener) {
        listeners.add(listener);
    }
}
