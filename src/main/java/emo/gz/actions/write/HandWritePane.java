package emo.gz.actions.write;

import emo.ebeans.taskpane.ITaskPanel;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 任务窗格中的“手写面板”：在书写区中写字，识别出的文字替换当前文字文档的选定内容（命令 INPUT）。
 */
public class HandWritePane implements ITaskPanel, HandWriteInterface {
    /** 手写输入的文字替换选定内容的命令号。 */
    public static final int INPUT = 960;

    private final AppContext2 app;

    private final JPanel panel = new JPanel(new BorderLayout());

    final HandWriteRegion region;

    public HandWritePane(AppContext2 app) {
        this.app = app;
        region = new HandWriteRegion(this);
        region.setMainControl(app);
        panel.setName("手写面板");
        panel.add(region, BorderLayout.CENTER);
    }

    @Override
    public void processHandWritingText(String text) {
        FocusPanel doc = app.getActiveDocument();
        if (text != null && !text.isEmpty() && doc != null && doc.type == FocusPanel.TEXT) {
            SwingUtilities.invokeLater(() -> doc.onDialogResult(text, INPUT, 0));
        }
    }

    @Override
    public Component getWindow() {
        return SwingUtilities.getWindowAncestor(panel);
    }

    /** 笔的数据包（见 HandWriteRegion.checkPen）。 */
    void checkPen(int[] packet) {
        region.checkPen(packet);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public int getMinHeight(int width) {
        return width;
    }

    /** 移出任务窗格：关闭笔输入，放开书写区。 */
    @Override
    public void willBeRemoved() {
        if (emo.ebeans.UIConstants.OS != 1) {
            try {
                region.closeTablet();
            } catch (UnsatisfiedLinkError e) {
                emo.system.ErrorLogger.log(e);
            }
        }
        region.dispose();
    }

    /** 加入任务窗格：在笔输入的系统上打开笔（见 HandWriteRegion）；没有笔的驱动库时不能写。 */
    @Override
    public void hasBeenAdded() {
        try {
            if (emo.ebeans.UIConstants.OS != 1) {
                region.openTablet();
            }
        } catch (UnsatisfiedLinkError e) {
            emo.system.ErrorLogger.log(e);
        }
    }

    @Override
    public Object checkInfo(int id, Object value) {
        return null;
    }
}
