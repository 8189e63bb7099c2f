package app.plugin.print.dialog;

import emo.file.print.PrintController;
import emo.file.print.PrintingDialog;

import java.awt.Frame;

/**
 * 插件打印时的“正在打印”对话框：取消只关闭对话框，打印由插件自己停止。
 */
public class PluginPrintingDialog extends PrintingDialog {
    public PluginPrintingDialog(Frame frame, PrintController controller) {
        super(frame, controller);
    }
}
