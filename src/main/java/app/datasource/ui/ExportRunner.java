/*
 * Runs a database export synchronously. It installs a new ExportSession on the context, shows the
 * modal wizard, inserts rows once the wizard has set both a source and a table name, then asks for
 * confirmation. An unconfirmed export is rolled back; a confirmed one is reported to the document.
 * Connections are closed on every path, including errors.
 */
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
 * Menu "选择导出方式": opens the export wizard on the workbook of window doc; once the wizard picks the data source and table name,
 * writes the new table, commits after the user confirms, and records {table name, row count} in the window's command.
 */
public final class ExportRunner {
    private ExportRunner() {
    }

    public static void start(AppContext2 app, Frame frame, FocusPanel doc, Workbook2 book) {
        ExportSession s = new ExportSession(app, book);
        // Stored on the context before the wizard opens; the wizard receives only app, and its
        // choices are read back from s afterwards.
        app.export = s;
        try {
            new ExportWizardDialog(frame, true, app).show();
            // If either value is still null after the wizard closes, nothing is written and
            // nothing is reported.
            if (s.source != null && s.tableName != null) {
                int rows = s.insertRows();
                // The counts array carries the inserted row count at index 1; the other two slots
                // are 0.
                new UpdateConfirmDialog(s, new int[] {0, rows, 0}).show();
                if (!s.isCommitted()) {
                    // Rolling back and returning skips the dialog-result notification below.
                    s.rollback();
                    return;
                }
                doc.onDialogResult(new Object[] {s.tableName, rows}, Workbook2.EXPORT_DATABASE, 0);
            }
        } catch (ExportException e) {
            // Only ExportException is shown in a dialog; other exceptions propagate, after the
            // finally block has run.
            ErrorHandler.show(e, frame);
        } finally {
            // Runs after success, rollback and errors alike.
            ConnectionManager.getInstance().closeAll();
        }
    }
}
