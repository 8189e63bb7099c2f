/*
 * Wraps a document window for printing. It yields an editing session for text documents, tells
 * whether the editing view is off screen, and finds the print panel stored as a client property on
 * the window; resetAll hides that panel on every window.
 */
package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.FocusPanel;

/**
 * 文档窗口的打印视图（AppContext2.getActivePanel）：打印、合并输出所用的文档。
 */
public class PrintPanel implements app.model.view.PrintView {
    private final FocusPanel window;

    public PrintPanel(FocusPanel window) {
        this.window = window;
    }

    /** 视图 view 的窗口的打印视图。 */
    public PrintPanel(emo.doors.ChartDocument view, emo.system.AppContext2 app) {
        this(view.window);
    }

    /** 文字文档的编辑会话，不是文字文档时为 null。 */
    public DocSession getSession() {
        // Each call builds a new DocSession object.
        return window.document instanceof DocumentCore ? new DocSession((DocumentCore) window.document) : null;
    }

    /** 窗口显示的是否不是编辑视图（如打印预览）：编辑视图不在屏幕上。 */
    public boolean isPreviewing() {
        // An editing view that isn't showing is treated as preview.
        return !window.getView().isShowing();
    }

    /** 窗口的打印面板（窗口的属性 PANEL），没有时为 null。 */
    public static final String PANEL = "printPanel";

    public java.awt.Component getPanel() {
        return (java.awt.Component) window.getClientProperty(PANEL);
    }

    public boolean isExpanded() {
        // Also false when no panel has been stored.
        return getPanel() != null && getPanel().isVisible();
    }

    /** 收起程序各窗口的打印面板。 */
    public static void resetAll(emo.system.AppContext2 app) {
        for (FocusPanel w : app.getMainFrame().getDocumentWindows()) {
            // Windows without a stored panel are skipped.
            if (new PrintPanel(w).getPanel() != null) {
                new PrintPanel(w).getPanel().setVisible(false);
            }
        }
    }
}
