package app.core.main.control;

import emo.system.AppContext2;

/**
 * 对话框把结果交给程序的回调。结果的形式都是 (数据, 命令号, 子命令号)；
 * 各处调用时用了不同的方法名，它们都转到 onDialogResult。
 * 程序中由文档窗口 emo.system.FocusPanel 为当前文档实现它。
 */
public interface MainControl {
    /** insertMedia 交出的结果的命令号。 */
    int INSERT_MEDIA = 905;

    /**
     * 回调所属的程序环境。
     */
    default AppContext2 getIMainControl() {
        return AppContext2.getInstance(null);
    }

    default AppContext2 getMainControl() {
        return getIMainControl();
    }

    /**
     * 插入媒体（如 CD 乐曲）：以命令号 INSERT_MEDIA 交出媒体选项。
     */
    default <T> T insertMedia(Object options) {
        return onDialogResult(options, INSERT_MEDIA, 0);
    }

    /**
     * 回调所属文档的模型（文字文档、工作簿或演示文稿）；没有当前文档时为 null。
     */
    @SuppressWarnings("unchecked")
    default <T> T getSettings() {
        emo.system.FocusPanel doc = getIMainControl().getActiveDocument();
        return doc == null ? null : (T) doc.document;
    }

    /**
     * 处理一个结果，返回命令的应答（没有应答时为 null）。
     */
    default <T> T onDialogResult(Object data, int code, int sub) {
        return null;
    }

    default <T> T execute(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T executeCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T dispatch(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T doAction(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T perform(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T performAction(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T processCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T handleResult(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T handleDialogResult(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T applyChange(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T applyValue(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T getDocumentSettings(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T notifyFormat(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T notifyChanged(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T fireCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T fireEvent(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T query(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T send(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T sendCommand(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }

    default <T> T sendMessage(Object data, int code, int sub) {
        return onDialogResult(data, code, sub);
    }
}
