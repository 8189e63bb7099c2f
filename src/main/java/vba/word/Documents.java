/*
 * Creates and opens text documents for macros. add asks mainControl for a new text window, and
 * open reads the file into a DocumentCore, opens it in a window with app().opening set, then
 * records the path, updates the recent files list and fires the event. Both methods return a new
 * Document wrapper built from the window's workbook.
 */
package vba.word;

import application.workbooks.workbook.documents.Document;

import app.codec.reader.binary.WordReader;
import app.document.model.core.DocumentCore;

import emo.doors.Document2;
import emo.system.FocusPanel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import vba.office.MacroRunException;
import vba.office.OfficeBaseImpl;

/**
 * Open text documents: new and open.
 */
public class Documents extends OfficeBaseImpl {
    Documents(Application app) {
        super(app, app);
    }

    private Application app() {
        return (Application) getApplication();
    }

    /** Creates a text document. */
    public Document add() {
        // The window is created first, and its workbook is then found through getWorkbooks so the
        // Document wraps it.
        FocusPanel window = app().mainControl.createDocument(FocusPanel.TEXT, null);
        return new Document(app(), app().getWorkbooks().getWorkbook(window));
    }

    /**
     * Opens text file fileName in a new window (.doc as a Word 97 document, others as UTF-8 text) and fires the open event.
     * Throws MacroRunException if the file does not exist or cannot be read.
     * @param addToRecentFiles whether to add it to the recent files list
     */
    public Document open(String fileName, boolean confirmConversions, boolean readOnly, boolean addToRecentFiles,
        String passwordDocument, String passwordTemplate, boolean revert, String writePasswordDocument,
        String writePasswordTemplate, int format, int encoding, boolean visible, boolean openAndRepair,
        int documentDirection, boolean noEncodingDialog, boolean xmlTransform) {
        File file = new File(fileName);
        // isFile is false for folders as well as for missing paths.
        if (!file.isFile()) {
            throw new MacroRunException("文件不存在: " + fileName);
        }
        DocumentCore core;
        try {
            // The extension check ignores case, so ".DOC" is also read as a Word file.
            if (file.getName().toLowerCase().endsWith(".doc")) {
                core = WordReader.read(file);
            } else {
                core = new DocumentCore(file.getName());
                // The whole file is read into memory and inserted at position 0; bytes that are
                // not valid UTF-8 become replacement characters.
                core.insertText(0, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new MacroRunException("读不了文件: " + fileName);
        }
        FocusPanel window;
        // Set only around the open call and cleared in finally, so a failed open does not leave it
        // true.
        app().opening = true;
        try {
            window = app().mainControl.open(FocusPanel.TEXT, core, file.getName());
        } finally {
            app().opening = false;
        }
        // Runs once the window exists, recording the absolute path on its document.
        Document2.of(window, "").setFilePath(file.getAbsolutePath());
        if (addToRecentFiles) {
            app().mainControl.getRecentFileList().add(file.getAbsolutePath());
        }
        // Fired after the path and recent list are set, so handlers see both.
        app().fire(5, window);
        return new Document(app(), app().getWorkbooks().getWorkbook(window));
    }
}
