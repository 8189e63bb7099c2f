/*
 * Main-window file commands built on JFileChooser. Opening hands the chosen absolute path to the
 * recent file list. Saving writes a document to its existing file, or first asks for a .txt path
 * when the document is new.
 */
package emo.system;

import javax.swing.JFileChooser;

/**
 * File commands of the main window.
 */
public class FileCommands {
    private final AppContext2 app;

    FileCommands(AppContext2 app) {
        this.app = app;
    }

    /**
     * Lets the user pick a file and opens it via the recent file list.
     */
    public void showOpenDialog() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(app.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            app.getRecentFileList().open(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Saves doc (mode 1: save): to its file when it has one; for a new document the user picks a file first (text file
     * .txt). true when saved; false when cancelled or not writable.
     */
    public boolean saveDocument(emo.doors.Document2 doc, int mode) {
        if (!doc.isNew()) {
            // A document that already has a file is saved without any dialog, and its save result
            // is returned.
            return doc.save();
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("另存为");
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("文本文件 (*.txt)", "txt"));
        // The suggested file name is the document name plus .txt.
        chooser.setSelectedFile(new java.io.File(doc.getDocName() + ".txt"));
        if (chooser.showSaveDialog(app.getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        // The extension check ignores case, so "Notes.TXT" is kept as is while "notes" becomes
        // "notes.txt"; the result of saveAs is returned.
        return doc.saveAs(path.toLowerCase().endsWith(".txt") ? path : path + ".txt");
    }
}
