package app.sheet.datasource.model;

import java.util.Vector;

/**
 * 替身：代替 Windows 的 ODBC 驱动程序管理器（从注册表列出用户数据源）。本程序不在 Windows 上运行时
 * 不调用它；这里没有 ODBC 管理器，列表总是空的。
 */
public final class OdbcSourceLoader {
    private OdbcSourceLoader() {
    }

    public static Vector<OdbcSource> load() throws ExportException {
        return new Vector<OdbcSource>();
    }
}
