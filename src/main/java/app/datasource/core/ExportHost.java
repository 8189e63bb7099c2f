/*
 * Contract through which the dialogs of a running export reach the application context, the target
 * table name and the commit step.
 */
package app.datasource.core;

import emo.system.AppContext2;

/**
 * The export in progress: pressing "完成" in the confirm dialog commits the rows written to the database.
 */
public interface ExportHost {
    AppContext2 getAppContext();

    String getTableName();

    void commitExport();
}
