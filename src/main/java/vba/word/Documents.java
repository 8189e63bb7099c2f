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
 * 打开的文字文档：新建和打开。
 */
public class Documents extends OfficeBaseImpl {
    Documents(Application app) {
        super(app, app);
    }

    private Application app() {
        return (Application) getApplication();
    }

    /** 新建一个文字文档。 */
    public Document add() {
        FocusPanel window = app().mainControl.createDocument(FocusPanel.TEXT, null);
        return new Document(app(), app().getWorkbooks().getWorkbook(window));
    }

    /**
     * 在新的窗口中打开文字文件 fileName（.doc 为 Word 97 文档，其他按 UTF-8 文本），发出打开的事件。
     * 文件不存在或读不了时抛出 MacroRunException。
     * @param addToRecentFiles 是否加到最近使用的文件列表
     */
    public Document open(String fileName, boolean confirmConversions, boolean readOnly, boolean addToRecentFiles,
        String passwordDocument, String passwordTemplate, boolean revert, String writePasswordDocument,
        String writePasswordTemplate, int format, int encoding, boolean visible, boolean openAndRepair,
        int documentDirection, boolean noEncodingDialog, boolean xmlTransform) {
        File file = new File(fileName);
        if (!file.isFile()) {
            throw new MacroRunException("文件不存在: " + fileName);
        }
        DocumentCore core;
        try {
            if (file.getName().toLowerCase().endsWith(".doc")) {
                core = WordReader.read(file);
            } else {
                core = new DocumentCore(file.getName());
                core.insertText(0, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new MacroRunException("读不了文件: " + fileName);
        }
        FocusPanel window;
        app().opening = true;
        try {
            window = app().mainControl.open(FocusPanel.TEXT, core, file.getName());
        } finally {
            app().opening = false;
        }
        Document2.of(window, "").setFilePath(file.getAbsolutePath());
        if (addToRecentFiles) {
            app().mainControl.getRecentFileList().add(file.getAbsolutePath());
        }
        app().fire(5, window);
        return new Document(app(), app().getWorkbooks().getWorkbook(window));
    }
}
