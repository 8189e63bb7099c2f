package app.datasource.core;

import emo.system.AppContext2;

/**
 * 正在进行的导出：确认对话框按“完成”时提交写入数据库的行。
 */
public interface ExportHost {
    AppContext2 getAppContext();

    String getTableName();

    void commitExport();
}
