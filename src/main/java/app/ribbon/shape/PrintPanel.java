package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.FocusPanel;

/**
 * 文档窗口的打印视图（AppContext2.getActivePanel）：打印、合并输出所用的文档。
 */
public class PrintPanel
{
    private final FocusPanel window;

    public PrintPanel(FocusPanel window)
    {
        this.window = window;
    }

    /** 文字文档的编辑会话，不是文字文档时为 null。 */
    public DocSession getSession()
    {
        return window.document instanceof DocumentCore ? new DocSession((DocumentCore) window.document) : null;
    }

    /** 窗口显示的是否不是编辑视图（如打印预览）：编辑视图不在屏幕上。 */
    public boolean isPreviewing()
    {
        return !window.getView().isShowing();
    }
}
