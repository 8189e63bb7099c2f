package app.editor.host;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.text.JTextComponent;

/**
 * 程序中的编辑器。
 */
public final class EditorHost {
    private EditorHost() {
    }

    /** 当前文字文档窗口的编辑视图，当前窗口不是文字文档时为 null。 */
    public static JTextComponent getCurrentEditor() {
        FocusPanel window = AppContext2.getInstance(null).getActiveDocument();
        return window != null && window.type == FocusPanel.TEXT ? (JTextComponent) window.getView() : null;
    }
}
