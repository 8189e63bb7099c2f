package app.show.main.dialog;

/**
 * 由类名建立的对话框（如水印对话框）：关闭后可问它是否按了确定。
 */
public interface ResultDialog {
    boolean isConfirmed();
}
