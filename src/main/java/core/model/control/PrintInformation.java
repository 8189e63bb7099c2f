package core.model.control;

import emo.system.FocusPanel;

import java.awt.Frame;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * 一个文档窗口的打印：打印对话框和它的结果。
 */
public class PrintInformation {
    private final FocusPanel window;

    private int result;

    private java.io.File folder;

    public PrintInformation(FocusPanel window) {
        this.window = window;
    }

    /**
     * 打开打印对话框，确定后打印文档窗口的内容（文字或表格）；没有打印服务时不问，交给图像打印机（每页写成一个
     * 图像，放在 getFolder 中）。结果 1 为打印了，0 为取消或没有打出。
     * @param productType 文档类型，演示文稿打印幻灯片列表
     */
    public void showPrintDialog(Frame frame, int productType) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(window.getDisplayName());
        java.awt.Component view = window.getView();
        try {
            java.awt.print.Printable pages = view instanceof JTextComponent ? ((JTextComponent) view).getPrintable(null, null)
                : productType == 0 ? ((JTable) view).getPrintable(JTable.PrintMode.FIT_WIDTH, null, null)
                : (g, format, page) -> {
                    if (page > 0) {
                        return java.awt.print.Printable.NO_SUCH_PAGE;
                    }
                    g.translate((int) format.getImageableX(), (int) format.getImageableY());
                    view.printAll(g);
                    return java.awt.print.Printable.PAGE_EXISTS;
                };
            job.setPrintable(pages);
            if (job.getPrintService() == null) {
                folder = new java.io.File(System.getProperty("java.io.tmpdir"), "office-print" + java.io.File.separator
                    + window.getDisplayName() + "-" + System.currentTimeMillis());
                result = emo.file.print.ImagePrinter.print(pages, new java.awt.print.PageFormat(), folder) > 0 ? 1 : 0;
                return;
            }
            result = job.printDialog() ? 1 : 0;
            if (result == 1) {
                job.print();
            }
        } catch (PrinterException | java.io.IOException e) {
            result = 0;
        }
    }

    /** 图像打印机存放页面图像的文件夹；没有用它时为 null。 */
    public java.io.File getFolder() {
        return folder;
    }

    public int getDialogResult() {
        return result;
    }
}
