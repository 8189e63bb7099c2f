package app.sheet.state;

/**
 * 处理工作表对话框结果的对象。
 */
public interface DialogHandler {
}
