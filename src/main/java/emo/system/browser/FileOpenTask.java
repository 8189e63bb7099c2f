/*
 * Shows a native load dialog on the Swing event thread for a browser file-chooser request. It
 * writes the chosen path into the shared FileChooserParams and sets the shared result to OK for
 * BrowserDialogHandler to return.
 */
package emo.system.browser;

import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;

import java.awt.FileDialog;
import java.util.concurrent.atomic.AtomicReference;

class FileOpenTask implements Runnable {
    final BrowserDialogHandler owner;
    private final FileChooserParams params;
    private final AtomicReference result;

    FileOpenTask(BrowserDialogHandler handler, FileChooserParams chooserParams, AtomicReference reference)
    {
        this.owner = handler;
        this.params = chooserParams;
        this.result = reference;
    }

    public void run() {
        // Only Open and OpenMultiple requests get a dialog. For any other mode the result is left
        // as the caller seeded it.
        if ((this.params.getMode() == FileChooserMode.Open) || (this.params.getMode() == FileChooserMode.OpenMultiple))
        {
            FileDialog fileDialog;
            // The dialog is parented on the wrapper's frame when there is one, otherwise on its
            // dialog.
            if(owner.browser.frame != null) {
                fileDialog = new FileDialog(owner.browser.frame, "UpLoad", FileDialog.LOAD);
            }else
            {
                fileDialog = new FileDialog(owner.browser.dialog, "UpLoad", FileDialog.LOAD);
            }

            fileDialog.setVisible(true);
            // getFile is null when the user closes without choosing, so no selection is set, but
            // the status below is still OK. Even in OpenMultiple mode only one path is returned.
            if (fileDialog.getFile() != null) {
                String path = fileDialog.getDirectory() + fileDialog.getFile();
                this.params.setSelectedFiles(new String[] { path });
            }

            this.result.set(CloseStatus.OK);
        }
    }
}
