/*
 * Opens a folder through java.awt.Desktop. If the desktop cannot open it, the main frame's status
 * bar shows the folder's path.
 */
package emo.system;

import java.awt.Desktop;
import java.io.File;

/**
 * System file manager: opens a folder in it (the "本台电脑" button of the backstage file browse page).
 */
public class SystemExplorer {
    private final AppContext2 app;

    SystemExplorer(AppContext2 app) {
        this.app = app;
    }

    /**
     * Opens folder path in the file manager (empty for the file system root); without a desktop file manager says so in
     * the status bar.
     */
    public void openPath(String path) {
        // An empty path opens the first file system root that File.listRoots reports.
        File folder = new File(path.isEmpty() ? File.listRoots()[0].getPath() : path);
        try {
            // Any exception, such as an IOException from open, ends at the same status message as
            // a desktop without OPEN support.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(folder);
                return;
            }
        } catch (Exception e) {
            // Failing to open counts as no file manager
        }
        app.getMainFrame().showStatus("没有可用的文件管理器：" + folder.getPath());
    }
}
