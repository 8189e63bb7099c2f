package app.datasource.ui;

import app.core.model.Workbook2;
import app.sheet.datasource.model.ConnectionManager;
import app.sheet.datasource.model.ExportException;
import app.sheet.datasource.model.ExportSession;
import app.sheet.edit.error.ErrorHandler;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.Frame;

/**
 * 菜单“选择导出方式”：在窗口 doc 的工作簿上打开导出向导；向导选定数据源和表名后写入新表，请用户确认后提交，
 * 把 {表名, 行数} 记在窗口的命令中。
 */
public final class ExportRunner {
    private ExportRunner() {
    }

    public static void start(AppContext2 app, Frame frame, FocusPanel doc, Workbook2 book) {
        ExportSession s = new ExportSession(app, book);
        app.export = s;
        try {
            new ExportWizardDialog(frame, true, app).show();
            if (s.source != null && s.tableName != null) {
                int rows = s.insertRows();
                new UpdateConfirmDialog(s, new int[] {0, rows, 0}).show();
                if (!s.isCommitted()) {
                    s.rollback();
                    return;
                }
                doc.onDialogResult(new Object[] {s.tableName, rows}, Workbook2.EXPORT_DATABASE, 0);
            }
        } catch (ExportException e) {
            ErrorHandler.show(e, frame);
        } finally {
            ConnectionManager.getInstance().closeAll();
        }
    }
}
