package emo.file.print;

import emo.ebeans.EPanel;

import java.awt.Graphics;

/**
 * “正在打印”对话框的上部：居中画出状态（如“正在打印第 2 页”）、详细内容（文档名）和份数。
 */
public class PrintPreviewPanel extends EPanel {
    private final PrintingDialog dialog;

    PrintPreviewPanel(PrintingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int line = dialog.fontMetrics.getHeight() + 4;
        dialog.textY = line + dialog.fontMetrics.getAscent();
        dialog.paintCenteredText(g, dialog.statusText);
        dialog.textY += line;
        dialog.paintCenteredText(g, dialog.detailText);
        if (dialog.copies > 1) {
            dialog.textY += line;
            dialog.paintCenteredText(g, "共 " + dialog.copies + " 份");
        }
    }
}
