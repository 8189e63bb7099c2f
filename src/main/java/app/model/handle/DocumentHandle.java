package app.model.handle;

/**
 * 对话框所编辑的页面（幻灯片或备注母版）的句柄。
 */
public interface DocumentHandle {
}
