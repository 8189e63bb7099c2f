package emo.system;

import javax.swing.JFileChooser;

/**
 * 主窗口的文件命令。
 */
public class FileCommands
{
    private final AppContext2 app;

    FileCommands(AppContext2 app)
    {
        this.app = app;
    }

    /**
     * 让用户选择一个文件，经最近文件列表打开它。
     */
    public void showOpenDialog()
    {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(app.getMainFrame()) == JFileChooser.APPROVE_OPTION)
        {
            app.getRecentFileList().open(chooser.getSelectedFile().getAbsolutePath());
        }
    }
}
