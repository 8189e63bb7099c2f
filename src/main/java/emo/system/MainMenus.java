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
        fields(frame, app);
        formats(frame, app);
        tables(frame, app);
        sheet(frame, app);
        analysis(frame, app);
        engine(frame, app);
        slides(frame, app);
        options(frame, app);
        backstage(frame, app);
        security(frame, app);
        editor(frame, app);
        macro(frame, app);
        plugins(frame, app);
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
        frame.addItem("插入", "域", TEXT,
            doc -> new FieldDialog(frame, true, WordInputs.field(WordInputs.text(doc)), doc));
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

    /**
     * 文字文档的域、引用和窗体（索引和目录、题注、域、日期和时间、窗体域、公文域、编号、符号）。
     */
    static void fields(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 文字文档的文字、段落和页面格式（制表位、首字下沉、自动更正、查找和替换……）。
     */
    static void formats(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 文字文档的表格、邮件合并和标签。
     */
    static void tables(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 电子表格：保护、单元格、名称、格式、打印设置、导出到数据库。
     */
    static void sheet(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 电子表格：分析工具、修订、列表和数据透视表。
     */
    static void analysis(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 电子表格：合并单元格、数组公式、插入图表等引擎命令。
     */
    static void engine(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 演示文稿。
     */
    static void slides(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 选项。
     */
    static void options(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 文件：打开、另存为、打印、导出、编码。
     */
    static void backstage(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 安全、签名和许可。
     */
    static void security(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 编辑器、功能区、绘图、公式和手写。
     */
    static void editor(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 宏对象、小程序和工具。
     */
    static void macro(MainFrame frame, AppContext2 app)
    {
    }

    /**
     * 插件。
     */
    static void plugins(MainFrame frame, AppContext2 app)
    {
    }
}
