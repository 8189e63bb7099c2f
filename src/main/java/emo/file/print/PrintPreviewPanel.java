/*
 * Paints up to three centered lines by reading the PrintingDialog's font metrics, texts and copy
 * count, and setting its textY before each paintCenteredText call. Lines are spaced at font height
 * plus 4: with height 16 and ascent 12 they fall at 32, 52 and 72.
 */
package emo.file.print;

import emo.ebeans.EPanel;

import java.awt.Graphics;

/**
 * Upper part of the "正在打印" dialog: the status (such as "正在打印第 2 页"), details (document name) and copies, centered.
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
        // The copies line is drawn only when more than one copy is printed.
        if (dialog.copies > 1) {
            dialog.textY += line;
            dialog.paintCenteredText(g, "共 " + dialog.copies + " 份");
        }
    }
}
