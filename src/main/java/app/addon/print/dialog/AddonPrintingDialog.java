package app.addon.print.dialog;

import emo.file.print.PrintController;
import emo.file.print.PrintingDialog;

import java.awt.Frame;

/**
 * 加载项打印时的“正在打印”对话框：取消只关闭对话框，打印由加载项自己停止。
 */
public class AddonPrintingDialog extends PrintingDialog {
    public AddonPrintingDialog(Frame frame, PrintController controller) {
        super(frame, controller);
    }
}
