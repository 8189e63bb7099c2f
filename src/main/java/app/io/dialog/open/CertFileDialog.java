package app.io.dialog.open;

import app.io.dialog.save.FileChooserDialog;

import emo.system.AppContext2;

import java.awt.Component;

/**
 * 打开文件的对话框（模态），只列出加入的文件类型。
 */
public class CertFileDialog extends FileChooserDialog {
    public CertFileDialog(AppContext2 app, Component owner) {
        super(owner, true);
    }

    public void setTitle(String title) {
        setDialogTitle(title);
    }

    /**
     * 准备打开：清除上次选定的文件。
     */
    public void prepareOpen() {
        chooser.setSelectedFile(null);
    }

    public void releaseResources() {
        release();
    }


    public CertFileDialog(AppContext2 app, java.awt.Frame owner, int type) {
        this(app, owner);
    }
}
