/*
 * Modal-style progress dialog shown while printing, with a PrintPreviewPanel on top that receives
 * this dialog and a centered cancel button below. It keeps the copy count and the status and
 * detail strings in fields that setCopies and setStatus update. paintCenteredText draws one line
 * at textY, centered and cut short with "..." when wider than textMaxWidth. Pressing cancel marks
 * the controller cancelled unless closeAfterPrinting has already set the cancelled flag, in which
 * case the flag is only reset. show displays the dialog only when the agent check passes.
 */
package emo.file.print;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.ui.CommonMetrics;
import app.layout.sizes.FrameConstants;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrintingDialog extends EDialog implements ActionListener {

    /**
     * Starts at 1; setCopies stores a new value and repaints the preview panel, and
     * closeAfterPrinting sets it to 0.
     */
    int copies = 1;

    /**
     * 绘制文本所用的字体
     */
    Font font;

    /**
     * Filled in buildUi from font, so it matches the font that paintCenteredText draws with.
     */
    FontMetrics fontMetrics;

    /**
     * 文件名绘制位置的 Y 坐标
     */
    int textY;

    /**
     * 详细内容
     */
    String detailText = "";

    /**
     * 状态内容
     */
    String statusText = "";

    private EButton cancelButton;
    private boolean ready;
    private int count;
    private PrintController controller;
    private PrintPreviewPanel previewPanel;

    /**
     * 预览面板宽度
     */
    final int panelWidth = FrameConstants.PRINT_DIALOG_WIDTH - CommonMetrics.HALF_BORDER * 2;

    /**
     * 预览面板高度
     */
    private final int panelHeight = FrameConstants.PRINT_DIALOG_HEIGHT - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.HALF_BORDER * 2;
    /**
     * Text wider than the panel minus PRINT_TEXT_MARGIN on each side goes to the truncating branch
     * of paintCenteredText.
     */
    private final int textMaxWidth = panelWidth - 2 * FrameConstants.PRINT_TEXT_MARGIN;

    /**
     * When true, the next extraAction only resets this flag instead of marking the controller
     * cancelled.
     */
    private boolean cancelled = false;

    public PrintingDialog(Frame frame, PrintController controller) {
        super(frame, true);

        setTitle("正在打印");
        dialogFlag = 4;

        this.controller = controller;
        buildUi();

    }

    /*
    * Creates the preview panel and the cancel button.
    */
    private void buildUi() {

        font = UIConstants.FONT;

        fontMetrics = getFontMetrics(font);

        // The preview panel fills the top of the dialog; the cancel button is centered
        // horizontally at x = (dialog width minus button size) / 2, just below the panel.
        previewPanel = new PrintPreviewPanel(this);
        previewPanel.setBounds(0, 0, panelWidth, panelHeight);
        panel.add(previewPanel);

        cancelButton = new EButton("取消", panel, (FrameConstants.PRINT_DIALOG_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE) / 2
                , FrameConstants.PRINT_DIALOG_HEIGHT - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.HALF_BORDER, this);

        cancelButton.addActionListener(this);

        setButton(cancelButton, null);

        init(-1, FrameConstants.PRINT_DIALOG_WIDTH, FrameConstants.PRINT_DIALOG_HEIGHT);
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == cancelButton) {

            // The plugin and addon dialog subclasses close without calling extraAction, so their
            // cancel button never marks the controller cancelled from here.
            if (this instanceof app.plugin.print.dialog.PluginPrintingDialog
                    || this instanceof app.addon.print.dialog.AddonPrintingDialog) {
                close();
                return;
            } else
                extraAction();
            close();
        }
    }

    @Override
    protected void extraAction() {
        if (!cancelled) {
            controller.setCancelled(true);
        } else {
            cancelled = false;
        }
    }

    // Shows the dialog only when the context allows it
    @Override
    public void show() {
        // When the agent reports 90004 as disabled, calling show does nothing.
        if (AppContext2.of(this).getAgent().isEnabled(90004)) {
            super.show();
        }
    }

    /**
     * Set the job status and detail text
     */
    public void setStatus(String status, String detail) {
        // Only stores the two strings; nothing is repainted here.
        this.statusText = status;
        this.detailText = detail;
    }

    final void paintCenteredText(Graphics graphics, String text) {
        int stringWidth = EBeanUtilities.getTextWidth(text, font, 0, 0);
        // Text that fits is centered at (panelWidth minus width) / 2, but never closer than
        // LINE_OFFSET to the left edge; for example, a width of 300 in a 400-wide panel gives x =
        // 50.
        if (stringWidth <= textMaxWidth) {
            int x = (panelWidth - stringWidth) <= CommonMetrics.LINE_OFFSET
                    ? CommonMetrics.LINE_OFFSET : (panelWidth - stringWidth) / 2;

            EBeanUtilities.paintText(graphics, text, x, textY, font, 0);

            return;
        } else {
            // Wide text is clipped to the dialog width minus five LINE_OFFSETs; if the result
            // holds a newline, the part before it, minus three more characters, is kept, and "..."
            // is appended before measuring.
            String name = emo.ebeans.EBeanUtilities.clipFileName(text, font, getWidth() - CommonMetrics.LINE_OFFSET * 5, '\0');
            String temp = "";
            int index = name.indexOf("\n");
            String show;

            if (index <= -1) { // 没有回车符
                show = name;
            } else {
                show = name.substring(0, index - 3);
            }

            show += "...";
            stringWidth = EBeanUtilities.getTextWidth(show, font, 0, 0);

            // If that shortened text fits, it is clipped again from name to textMaxWidth with
            // "..." appended, then centered the same way as short text.
            if (stringWidth <= textMaxWidth) {
                show = emo.ebeans.EBeanUtilities.clipFileName(name, font, textMaxWidth, '\0');
                show = show.concat("...");
                stringWidth = EBeanUtilities.getTextWidth(show, font, 0, 0);
            }
            int x = (panelWidth - stringWidth) <= CommonMetrics.LINE_OFFSET
                    ? CommonMetrics.LINE_OFFSET : (panelWidth - stringWidth) / 2;
            EBeanUtilities.paintText(graphics, show, x, textY, font, 0);
        }
    }

    /**
     * 获得打印的预览视图
     *
     * @return 返回 PrintPreviewPanel 对象
     */
    public PrintPreviewPanel getPreviewPanel() {
        return previewPanel;
    }

    public void setCopies(int copies) {
        this.copies = copies;
        getPreviewPanel().repaint();
    }

    public void closeAfterPrinting() {
        // Setting cancelled before close means that when extraAction next runs it resets the flag
        // instead of cancelling the controller.
        copies = 0;
        cancelled = true;
        close();
    }

}
