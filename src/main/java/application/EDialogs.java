package application;

import application.util.Dialogs;
import application.workbooks.Workbook;
import application.workbooks.workbook.print.Print;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import vba.office.OfficeBaseImpl;

/**
 * 宏能打开的程序对话框：消息、打印、保存为公文模板。
 */
public class EDialogs extends OfficeBaseImpl {
    /** 最近一个对话框的结果（PrintDialogTask 写入）。 */
    public int result;

    EDialogs(Application2 app) {
        super(app, app);
    }

    /** 显示消息 text，返回按下的按钮。 */
    public int showMessageDialog(String text, int flags) {
        return Dialogs.showMessageDialog(text, flags);
    }

    /**
     * 在事件线程中为 print 打开打印对话框，返回它的结果（1 打印，0 取消）。打印前、打印后发出文档集的事件；
     * 打印前的事件被取消时不打印，返回 0。
     */
    public int showPrintDialog(Print print, Frame frame) throws Exception {
        Application2 app = (Application2) getApplication();
        if (!app.fire(0, print.getWindow())) {
            return result = 0;
        }
        PrintDialogTask task = new PrintDialogTask(this, print, frame);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeAndWait(task);
        }
        if (result == 1) {
            app.fire(1, print.getWindow());
        }
        return result;
    }

    /**
     * 把当前文档另存为公文模板：在模板文件夹中选文件名（.eit），保存后返回 true；取消或写不了时返回 false。
     */
    public boolean saveDocTemplateDialog(Frame owner, boolean modal) {
        Workbook book = ((Application2) getApplication()).getWorkbooks().getActiveWorkbook();
        File folder = new File(((Application2) getApplication()).mainControl.getSettings().getPath());
        folder.mkdirs();
        JFileChooser chooser = new JFileChooser(folder);
        chooser.setDialogTitle("保存为公文模板");
        chooser.setFileFilter(new FileNameExtensionFilter("公文模板 (*.eit)", "eit"));
        chooser.setSelectedFile(new File(folder, book.getName() + ".eit"));
        if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        return book.getDocument2().saveAs(path.toLowerCase().endsWith(".eit") ? path : path + ".eit");
    }
}
