package emo.system;

import java.awt.Desktop;
import java.io.File;

/**
 * 系统的文件管理器：在其中打开一个文件夹（后台文件浏览页的“本台电脑”按钮）。
 */
public class SystemExplorer {
    private final AppContext2 app;

    SystemExplorer(AppContext2 app) {
        this.app = app;
    }

    /**
     * 在文件管理器中打开文件夹 path（空为文件系统的根）；没有桌面文件管理器时在状态栏说明。
     */
    public void openPath(String path) {
        File folder = new File(path.isEmpty() ? File.listRoots()[0].getPath() : path);
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(folder);
                return;
            }
        } catch (Exception e) {
            // 打不开时同没有文件管理器
        }
        app.getMainFrame().showStatus("没有可用的文件管理器：" + folder.getPath());
    }
}
