package office.sheet.api;

/**
 * 对话框的一页的模型。
 */
public interface DialogPage {
}
