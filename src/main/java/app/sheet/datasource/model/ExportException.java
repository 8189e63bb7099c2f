package app.sheet.datasource.model;

/**
 * 导出到数据源时出的错，带给用户看的说明。
 */
public class ExportException extends Exception {
    public ExportException(String message, Throwable cause) {
        super(message, cause);
    }
}
