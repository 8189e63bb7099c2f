/*
 * Open-mode subclass of FileChooserDialog. It passes open = true to the shared constructor and
 * adds short aliases for the title, for clearing the selection and for release.
 */
package app.io.dialog.open;

import app.io.dialog.save.FileChooserDialog;

import emo.system.AppContext2;

import java.awt.Component;

/**
 * Dialog for opening a file (modal), listing only the added file types.
 */
public class CertFileDialog extends FileChooserDialog {
    public CertFileDialog(AppContext2 app, Component owner) {
        super(owner, true);
    }

    public void setTitle(String title) {
        setDialogTitle(title);
    }

    /**
     * Prepares to open: clears the file selected last time.
     */
    public void prepareOpen() {
        // Without this, a file chosen in an earlier show would be preselected again.
        chooser.setSelectedFile(null);
    }

    public void releaseResources() {
        release();
    }


    public CertFileDialog(AppContext2 app, java.awt.Frame owner, int type) {
        this(app, owner);
    }
}
