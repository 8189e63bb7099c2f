package emo.system;

import app.document.model.core.DocumentCore;

/**
 * 窗格（科教面板等）的命令：交给当前文档窗口的结果回调（记下并由文档的模型执行），
 * 并记着窗格中正在拖动的对象（有时状态为 1，窗格不显示提示）。
 */
public class CommandCenter {
    private final AppContext2 app;
    Object dragState;

    CommandCenter(AppContext2 app) {
        this.app = app;
    }

    /** 在当前文档上执行命令 code/sub（数据 data），返回文档的应答；没有文档时为 null。 */
    public Object doSpecial(int code, int sub, int flag, Object data) {
        FocusPanel doc = app.getActiveDocument();
        return doc == null ? null : doc.onDialogResult(data, code, sub);
    }

    public Object perform(int code, int sub, int flag, Object data, int x, int y) {
        return doSpecial(code, sub, flag, data);
    }

    public int getStatus() {
        return dragState == null ? 0 : 1;
    }

    /** 当前文字文档中选定了文字时，可把它存为素材（模板）。 */
    public boolean canMakeTemplate() {
        FocusPanel doc = app.getActiveDocument();
        return doc != null && doc.type == FocusPanel.TEXT
            && ((DocumentCore) doc.document).getSelectionEnd() > ((DocumentCore) doc.document).getSelectionStart();
    }
}
