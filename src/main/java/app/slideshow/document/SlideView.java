package app.slideshow.document;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.Component;

/**
 * 演示文稿在主窗口中的视图。
 */
public class SlideView {
    private final DocumentContext document;

    SlideView(DocumentContext document) {
        this.document = document;
    }

    /**
     * 显示演示文稿的文档窗口，没有打开时为 null。
     */
    public FocusPanel getWindow() {
        AppContext2 app = AppContext2.getInstance(null);
        if (app.getMainFrame() != null) {
            for (FocusPanel panel : app.getMainFrame().getDocumentWindows()) {
                if (panel.document == document) {
                    return panel;
                }
            }
        }
        return null;
    }

    /**
     * 显示幻灯片的组件，没有打开时为 null。
     */
    public Component getComponent() {
        FocusPanel window = getWindow();
        return window == null ? null : window.getView();
    }

    /**
     * 幻灯片列表中选定的幻灯片；没有选定时为当前幻灯片。
     */
    public SlideSelection getSelection() {
        Component list = getComponent();
        int[] selected = list instanceof javax.swing.JList ? ((javax.swing.JList<?>) list).getSelectedIndices() : new int[0];
        return selected.length > 0 ? new SlideSelection(2, selected) : new SlideSelection(0, new int[] {document.getCurrentSlideIndex()});
    }

    /**
     * 结束视图中的编辑（如放映前）：关闭对话框后不再回到原来的编辑中。
     */
    public void stopEdit() {
        document.getController().getEditState().setKeepOpen(false);
    }

    /**
     * 演示文稿改了以后重画显示它的窗口（all 在这里不分：窗口总是整个重画）。
     */
    public void refresh(boolean all) {
        if (getWindow() != null) {
            getWindow().refresh();
        }
    }

    /** 视图所示的演示文稿。 */
    public DocumentContext getModel() {
        return document;
    }
}
