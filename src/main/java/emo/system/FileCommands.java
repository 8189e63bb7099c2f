package emo.system;

import javax.swing.JFileChooser;

/**
 * 主窗口的文件命令。
 */
public class FileCommands {
    private final AppContext2 app;

    FileCommands(AppContext2 app) {
        this.app = app;
    }

    /**
     * 让用户选择一个文件，经最近文件列表打开它。
     */
    public void showOpenDialog() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(app.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            app.getRecentFileList().open(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * 保存文档 doc（mode 1：保存）：有文件的保存到它的文件，新建的文档先让用户选择文件（文本文件 .txt）。
     * 保存了返回 true；取消或写不了时返回 false。
     */
    public boolean saveDocument(emo.doors.Document2 doc, int mode) {
        if (!doc.isNew()) {
            return doc.save();
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("另存为");
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("文本文件 (*.txt)", "txt"));
        chooser.setSelectedFile(new java.io.File(doc.getDocName() + ".txt"));
        if (chooser.showSaveDialog(app.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        return doc.saveAs(path.toLowerCase().endsWith(".txt") ? path : path + ".txt");
    }
}
