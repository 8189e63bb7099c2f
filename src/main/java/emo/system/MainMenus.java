package emo.system;

import app.core.model.Workbook2;
import app.dialog.UpdateCatalogDialog;
import app.dialog.enclose.BracketEditDialog;
import app.dialog.notes.NoteDialog;
import app.dialog.UpdateChartCatalogDialog;
import app.dialog2.ActivateDialog;
import app.dialog2.RenameDialog;
import app.dialog2.WindowArrangeDialog;
import app.document.model.core.DocumentCore;
import app.fields.dialog.FieldDialog;
import app.revision.dialog.ReviewRevisionsDialog;
import app.stationery.dialog.StationeryDialog;
import app.table.dialog.InsertDialog;
import app.table.dialog.InsertRowDialog;
import app.zaltedex.ui.ZalteDexDialog;
import tabstop.dialog.TabStopDialog;

/**
 * 主窗口的菜单项：每个菜单项在当前文档上打开一个对话框或执行一个命令。
 */
class MainMenus
{
    static final int SHEET = 1 << FocusPanel.SHEET, TEXT = 1 << FocusPanel.TEXT,
        SLIDES = 1 << FocusPanel.SLIDES, ANY = SHEET | TEXT | SLIDES;

    static void install(MainFrame frame, AppContext2 app)
    {
        frame.addItem("文件", "新建文字文档", 0, doc -> app.createDocument(1, null));
        frame.addItem("文件", "新建电子表格", 0, doc -> app.createDocument(0, null));
        frame.addItem("文件", "新建演示文稿", 0, doc -> app.createDocument(2, null));
        frame.addItem("文件", "关闭", ANY, doc -> app.getAppManager().closeEntry(doc, app.getAppManager().findEntry(doc), false));
        frame.menu("文件").addSeparator();
        frame.addItem("文件", "退出", 0, doc -> System.exit(0));
        frame.addItem("编辑", "撤销", ANY, doc -> doc.undo());
        frame.addItem("编辑", "恢复", ANY, doc -> doc.redo());
        frame.addItem("编辑", "重命名", SHEET,
            doc -> new RenameDialog(app, frame, ((Workbook2) doc.document).getActiveSheet(), false));
        frame.addItem("窗口", "激活", ANY, doc -> {
            FocusPanel[] windows = frame.getDocumentWindows();
            new ActivateDialog(frame, windows, java.util.Arrays.asList(windows).indexOf(doc));
        });
        frame.addItem("窗口", "重排窗口", ANY, doc -> new WindowArrangeDialog(app, frame, true));
        word(frame, app);
    }

    /**
     * 文字文档的对话框。
     */
    static void word(MainFrame frame, AppContext2 app)
    {
        frame.addItem("格式", "稿纸信笺", TEXT,
            doc -> new StationeryDialog(frame, true, WordInputs.stationery(WordInputs.text(doc)), doc));
        frame.addItem("引用", "更新目录", TEXT, doc -> {
            int mode = UpdateCatalogDialog.chooseUpdateMode(app);
            if (mode == 1 || mode == 2)
            {
                doc.onDialogResult(mode, DocumentCore.UPDATE_TOC, 2);
            }
        });
        frame.addItem("引用", "更新图表目录", TEXT, doc -> {
            UpdateChartCatalogDialog.setResult(0);
            int mode = UpdateChartCatalogDialog.chooseChartUpdateMode(app);
            if (mode == 1 || mode == 2)
            {
                doc.onDialogResult(mode, DocumentCore.UPDATE_TOC, 3);
            }
        });
        frame.addItem("引用", "脚注和尾注", TEXT,
            doc -> new NoteDialog(frame, true, WordInputs.notes(WordInputs.text(doc)), doc, 0));
        frame.addItem("工具", "审阅“自动套用格式”所作修订", TEXT,
            doc -> new ReviewRevisionsDialog(frame, false, WordInputs.revisions(WordInputs.text(doc)), doc));
        frame.addItem("格式", "制表位", TEXT,
            doc -> new TabStopDialog(app, frame, true, WordInputs.tabs(WordInputs.text(doc)), doc));
        frame.addItem("格式", "双行合一", TEXT,
            doc -> new BracketEditDialog(frame, true, WordInputs.twoLines(WordInputs.text(doc)), doc));
        frame.addItem("表格", "插入行", TEXT, doc -> tableDialog(frame, doc, true));
        frame.addItem("表格", "插入列", TEXT, doc -> tableDialog(frame, doc, false));
        frame.addItem("插入", "域", TEXT, doc -> new FieldDialog(frame, true, WordInputs.field(WordInputs.text(doc)), doc));
        frame.addItem("插入", "公文域", TEXT,
            doc -> new ZalteDexDialog(frame, true, WordInputs.domains(WordInputs.text(doc)), doc));
        frame.addItem("插入", "插入行", TEXT, doc -> {
            if (WordInputs.text(doc).getTableRow() == null)
            {
                frame.showStatus("插入点不在表格中");
                return;
            }
            new InsertRowDialog(frame, true, doc);
        });
    }

    /**
     * 插入点在表格中时打开插入行或列的对话框，否则在状态栏提示。
     */
    private static void tableDialog(MainFrame frame, FocusPanel doc, boolean row)
    {
        if (WordInputs.text(doc).getTableRow() == null)
        {
            frame.showStatus("插入点不在表格中");
            return;
        }
        new InsertDialog(frame, true, doc, row);
    }
}
