package emo.system;

import app.dialog.IndexDialog;

import app.notice.TrialNotice;
import app.autocorrect.AutoCorrectDialog;
import app.core.model.Workbook2;
import app.dialog.IndexDialog2;
import app.dialog.UpdateCatalogDialog;
import app.dialog.enclose.BracketEditDialog;
import app.dialog.enclose.CircleCharDialog;
import app.dialog.notes.NoteDialog;
import app.dialog.UpdateChartCatalogDialog;
import app.dialog2.ActivateDialog;
import app.dialog2.RenameDialog;
import app.dialog2.WindowArrangeDialog;
import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.caption.ui.AutoCaptionDialog;
import app.caption.ui.CaptionDialog;
import app.datetime.DateTimeFormatDialog;
import app.dialog.formcheckbox.DropDownDialog;
import app.dialog.formcheckbox.FormCheckBoxDialog;
import app.fields.FieldCommands;
import app.symbol.SymbolDialog;
import app.fields.dialog.FieldDialog;
import app.fields.dialog.FieldOptionsDialog;
import app.revision.dialog.ReviewRevisionsDialog;
import app.stationery.dialog.StationeryDialog;
import app.table.dialog.InsertDialog;
import app.table.dialog.InsertRowDialog;
import app.writer.dialog.dropcap.DropCapDialog;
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
        frame.addItem("引用", "索引和目录", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            new IndexDialog(frame, true, FieldCommands.index(core), doc, FieldCommands.bookmarks(core));
        });
        frame.addItem("引用", "标记索引项", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            java.util.Vector<Object> entry = FieldCommands.indexEntry(core);
            IndexDialog2.open(doc, FieldCommands.bookmarks(core),
                entry != null ? "" : FieldCommands.selectedText(core), entry != null, entry);
        });
        frame.addItem("插入", "域选项", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            javax.swing.text.Element field = core.getField();
            if (field == null)
            {
                frame.showStatus("插入点不在域中");
                return;
            }
            Object id = field.getAttributes().getAttribute(DocumentCore.FIELD);
            FieldOptionsDialog options = new FieldOptionsDialog(null, true, (Integer) id,
                core.getText().substring(field.getStartOffset(), field.getEndOffset()));
            if (options.isOK())
            {
                doc.onDialogResult(java.util.Arrays.asList(1, id, options.getCode()), 11, 0);
            }
        });
        frame.addItem("插入", "日期和时间", TEXT,
            doc -> new DateTimeFormatDialog(frame, true, FieldCommands.dateTime(WordInputs.text(doc)), doc));
        frame.addItem("插入", "复选框型窗体域选项", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            new FormCheckBoxDialog(app, frame, true, FieldCommands.formField(core, "FORMCHECKBOX"), doc);
        });
        frame.addItem("插入", "下拉型窗体域选项", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            new DropDownDialog(app, frame, true, FieldCommands.formField(core, "FORMDROPDOWN"), doc);
        });
        frame.addItem("插入", "符号", TEXT, doc -> {
            WordInputs.text(doc);
            SymbolDialog symbol = new SymbolDialog(frame, true);
            if (symbol.confirm() && !symbol.getFontName().isEmpty())
            {
                doc.onDialogResult(java.util.Arrays.asList(symbol.getCodePoint(), symbol.getFontName()),
                    FieldCommands.SYMBOL, 0);
            }
        });
        frame.addItem("引用", "题注", TEXT,
            doc -> new CaptionDialog(frame, true, FieldCommands.caption(WordInputs.text(doc)), doc));
        frame.addItem("引用", "自动添加题注", TEXT,
            doc -> new AutoCaptionDialog(frame, true, FieldCommands.autoCaption(WordInputs.text(doc)), doc));
    }

    /**
     * 文字文档的文字、段落和页面格式（制表位、首字下沉、自动更正、查找和替换……）。
     */
    static void formats(MainFrame frame, AppContext2 app)
    {
        frame.addItem("格式", "首字下沉", TEXT,
            doc -> new DropCapDialog(frame, true, FormatInputs.dropCap(WordInputs.text(doc)), doc));
        frame.addItem("格式", "带圈字符", TEXT,
            doc -> new CircleCharDialog(frame, true, FormatInputs.enclose(WordInputs.text(doc)), doc));
        frame.addItem("工具", "自动更正", TEXT,
            doc -> new AutoCorrectDialog(app, frame, true, 0, new DocSession(WordInputs.text(doc))));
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
        frame.addItem("工具", "保护工作表", SHEET, doc -> {
            if (SheetInputs.book(doc).getActiveSheet().isProtected())
            {
                frame.showStatus("工作表已受保护");
                return;
            }
            new app.protect.dialog.SheetProtectDialog(frame, SheetInputs.book(doc));
        });
        frame.addItem("工具", "撤销工作表保护", SHEET, doc -> new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), true));
        frame.addItem("工具", "保护工作簿", SHEET, doc -> new app.protect.dialog.ProtectWorkbookDialog(frame, SheetInputs.book(doc)));
        frame.addItem("工具", "撤销工作簿保护", SHEET, doc -> new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), false));
        frame.addItem("工具", "验证工作簿密码", SHEET, doc -> frame.showStatus(
            new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), "验证工作簿密码").getConfirmed() ? "密码正确" : "未验证"));
        frame.addItem("插入", "插入", SHEET, doc -> new app.zalrodor.InsertCellsDialog(frame, SheetInputs.book(doc)));
        frame.addItem("插入", "插入单元格", SHEET, doc -> {
            SheetInputs.book(doc);
            new app.zalrodor.InsertCellsDialog(frame, true, new java.util.ArrayList<Object>(java.util.Arrays.asList(1)), doc);
        });
        frame.addItem("编辑", "删除", SHEET, doc -> new app.zalrodor.DeleteCellsDialog(SheetInputs.book(doc), frame, true));
        frame.addItem("编辑", "删除单元格", SHEET, doc -> {
            SheetInputs.book(doc);
            new app.zalrodor.DeleteCellsDialog(frame, true, new java.util.ArrayList<Object>(java.util.Arrays.asList(1)), doc);
        });
        frame.addItem("数据", "高亮显示重复值", SHEET, doc -> new app.duplicate.dialog.DuplicateRangeDialog(frame, SheetInputs.book(doc), 0).show());
        frame.addItem("数据", "拒绝重复输入", SHEET, doc -> new app.duplicate.dialog.DuplicateRangeDialog(frame, SheetInputs.book(doc), 1).show());
        frame.addItem("数据", "删除重复项", SHEET, doc -> new app.duplicate.dialog.RemoveDuplicateDialog(frame, app,
            new app.sheet.style.StyleDuplicateContext(SheetInputs.book(doc).getActiveSheet())).show());
        frame.addItem("插入", "应用名称", SHEET, doc -> new app.find.appname.AppNameDialog(frame, SheetInputs.book(doc)));
        frame.addItem("插入", "名称管理器", SHEET, doc -> new app.find.appname.NameManagerDialog(frame, true, SheetInputs.book(doc)));
        frame.addItem("编辑", "编辑链接", SHEET, doc -> {
            engine.sheet.model.LinkManager links = engine.sheet.model.LinkManager.of(SheetInputs.book(doc));
            if (links.getLinks().isEmpty())
            {
                frame.showStatus("工作簿中没有链接");
                return;
            }
            new emo.ss.dialog.format.LinkEditDialog(app, frame, true, links, links.getLinks());
        });
        frame.addItem("文件", "页面设置", SHEET, doc -> {
            app.print.SheetPageSetup handler = new app.print.SheetPageSetup(doc);
            new app.grid.PrintSetupDialog(frame, handler.settings(), handler).show();
        });
        frame.addItem("工具", "保护共享工作簿", SHEET, doc -> new app.protect.dialog.WorkbookShareDialog(frame, SheetInputs.book(doc),
            new app.protect.editor.SheetEditor(doc)));
        frame.addItem("工具", "取消共享保护", SHEET, doc -> {
            if (SheetInputs.book(doc).getAttribute(0, 1, 15) == null)
            {
                frame.showStatus("工作簿没有共享保护");
                return;
            }
            new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), "取消共享保护");
        });
        frame.addItem("工具", "取消锁定区域", SHEET, doc -> {
            Workbook2 book = SheetInputs.book(doc);
            Object cell = book.getActiveSheet().getSelections().get(0);
            app.sheet.security.SheetProtection p = (app.sheet.security.SheetProtection) book.getActiveSheet().getProperty(0);
            if (p == null || p.findRange((emo.doors.CellRange) cell) == null)
            {
                frame.showStatus("单元格不在受密码保护的区域中");
                return;
            }
            java.util.Vector<Object> ranges = new java.util.Vector<Object>(java.util.Arrays.asList(-1, cell));
            new app.protect.dialog.UnlockRangeDialog(frame, book, ranges);
            doc.onDialogResult(ranges.get(0), Workbook2.UNLOCK_RANGE, 0);
        });
        frame.addItem("工具", "更改区域密码", SHEET, doc -> new app.protect.dialog.ChangePasswordDialog(
            new app.protect.dialog.PageMetrics(frame, SheetInputs.range(SheetInputs.book(doc)))));
        frame.addItem("工具", "解决冲突", SHEET, doc -> {
            app.core.model.AuthorInfo sheet = SheetInputs.book(doc).getActiveSheet();
            emo.doors.CellRange c = (emo.doors.CellRange) sheet.getSelections().get(0);
            String cell = new emo.doors.CellRange(c.getStartRow(), c.getStartCol(), c.getStartRow(), c.getStartCol()).toString();
            Object value = sheet.getCellValue(c.getStartRow(), c.getStartCol());
            doc.onDialogResult(new app.protect.dialog.ConflictDialog(frame, new String[] {sheet.getName(),
                cell + " 改为“" + (value == null ? "" : value) + "”", "其他用户", cell + " 被清除"}).getChoice(), Workbook2.CONFLICT, 0);
        });
    }

    /**
     * 电子表格：分析工具、修订、列表和数据透视表。
     */
    static void analysis(MainFrame frame, AppContext2 app)
    {
        frame.addItem("工具", "查阅向导", SHEET, doc -> new app.find.flag.GuideDialog(frame, app, SheetInputs.book(doc).getActiveSheet(),
            new app.find.flag.PreviewControl(doc)));
        frame.addItem("工具", "单变量求解", SHEET, doc -> new app.privinia.PriviNiaDialog(frame, SheetInputs.book(doc), true, "", "", true));
        frame.addItem("工具", "公式求值", SHEET, doc -> {
            emo.doors.CellRange cell = (emo.doors.CellRange) SheetInputs.book(doc).getActiveSheet().getSelections().get(0);
            new app.formula.dialog.FormulaEvalDialog(frame, SheetInputs.book(doc).getActiveSheet(), cell.getStartRow(), cell.getStartCol()).show();
        });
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
        frame.addItem("文件", "另存为", SLIDES, doc -> SlideInputs.saveAs(frame, doc));
        frame.addItem("幻灯片放映", "幻灯片漫游", SLIDES, doc -> SlideInputs.goToSlide(frame, doc));
        frame.addItem("幻灯片放映", "幻灯片放映帮助", SLIDES, doc -> new app.slideshow.dialog.SlideshowHelpDialog(frame, true).show());
        frame.addItem("格式", "替换字体", SLIDES, doc -> new app.slideshow.dialog.FontReplaceDialog(frame, true, app));
        frame.addItem("视图", "网格线和参考线", SLIDES, doc -> new app.slideshow.dialog.GridGuideDialog(frame, true, SlideInputs.slides(doc)));
        frame.addItem("插入", "页眉和页脚", SLIDES, doc -> new app.dialog.headerfooter.HeaderFooterDialog(frame, true, doc,
            SlideInputs.slides(doc).getCurrentSlide(), SlideInputs.slides(doc).getPlaceholderGroup(), false, false));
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
        frame.addItem("文件", "数字签名", TEXT, doc -> new app.certificate.SignDialog(frame, true, app, null).show());
        frame.addItem("视图", "签名", TEXT,
            doc -> app.getTaskPaneManager().showPanel(6, "签名", () -> new app.certificate.SignaturePanel(app)));
        frame.addItem("工具", "自签名安全- 身份验证", TEXT, doc -> new app.digitalsign.dialog.IdentityVerifyDialog(app, true, doc,
            WordInputs.text(doc).getSetting("stamp") == null ? 1 : 2));
        frame.addItem("工具", "签章信息", TEXT, doc -> {
            Object stamp = WordInputs.text(doc).getSetting("stamp");
            if (stamp == null)
            {
                frame.showStatus("文档中没有签章");
                return;
            }
            new app.digitalsign.dialog.SignatureInfoDialog(frame, true, (java.util.List<?>) stamp);
        });
        frame.addItem("工具", "用户设置", TEXT, doc -> new app.digitalsign.dialog.UserSettingsDialog(app, true, doc));
        frame.addItem("文件", "秘密等级", TEXT, doc -> {
            Object level = WordInputs.text(doc).getSetting("secretLevel");
            new security.level.SecretLevelDialog(null, true, new security.level.SecretLevelPanel(doc, level == null ? "" : (String) level));
        });
        frame.addItem("帮助", "欢迎使用示例Office", 0, doc -> {
            emo.product.install.CdKeyDialog d = new emo.product.install.CdKeyDialog(frame, true);
            d.show();
            String key = d.getCdKey();
            if (!key.isEmpty())
            {
                boolean valid = emo.product.install.InstallKit.validateCDKey(key, new emo.product.install.EditorModel());
                if (!valid)
                {
                    MessageBox.showMessage(frame, "w10077");
                }
                frame.showStatus("CD Key " + (valid ? "已接受" : "无效"));
            }
        });
        frame.addItem("帮助", "示例Office", 0,
            doc -> new emo.product.install.MessageDialog(frame, TrialNotice.trialMessage.replace("。", "。\n").trim(), true).show());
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
        emo.system.filebrowser.ViewHost pages = new emo.system.filebrowser.ViewHost(app);
        frame.addItem("工具", "应用中心", 0,
            doc -> pages.show("应用中心", new emo.system.filebrowser.PluginPanel(app, pages)));
    }
}
