/*
 * Fills the main window's menu bar. Every item is registered through MainFrame.addItem with a mask
 * of document types, and its action receives the current window when chosen. Each action builds
 * dialog input from the window's document through WordInputs, FormatInputs, TableInputs,
 * SheetInputs, SlideInputs or EngineInputs, then opens a dialog or sends a result back with
 * onDialogResult. Many actions first check a precondition, such as the caret being in a table or
 * field or a data source existing. When it fails they write a note in the status bar instead of
 * opening the dialog. install runs once, after the menu bar exists, and the fixed order of the
 * group calls decides item order.
 */
package emo.system;

import app.datasource.ui.ExportRunner;

import app.dialog.IndexDialog;

import app.notice.TrialNotice;
import app.autocorrect.AutoCorrectDialog;
import app.barcode.dialog.OwnerWindow;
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
import app.grid.GridDialog;
import app.document.model.core.FormatCommands;
import app.editor.toolbar.DocSession;
import app.editor.input.ViewMouse;
import app.editor.toolbar.MenuStates;
import app.ribbon.shape.RibbonHelper;
import app.plot.dialog.GraphDialog;
import app.ruler.indent.IndentMouse;
import app.shape.style.PreviewControl;
import emo.gz.actions.write.HandWritePane;
import app.caption.ui.AutoCaptionDialog;
import app.caption.ui.CaptionDialog;
import app.datetime.DateTimeFormatDialog;
import app.dialog.formcheckbox.DropDownDialog;
import app.dialog.formcheckbox.FormCheckBoxDialog;
import app.fields.FieldCommands;
import app.symbol.SymbolDialog;
import app.numbering.dialog.NumberingController;
import app.numbering.dialog.NumberingDialog;
import app.numbering.preview.NumberMenuItem;
import app.ui.control.props.ControlModel;
import app.ui.control.props.ControlPropertiesDialog;
import app.fields.dialog.FieldDialog;
import app.fields.dialog.FieldOptionsDialog;
import app.print.layout.TypesettingDialog;
import app.revision.dialog.AutoFormatDialog;
import app.textspacing.dialog.StyleDialog;
import app.revision.dialog.ReviewRevisionsDialog;
import app.stationery.dialog.StationeryDialog;
import app.table.dialog.InsertDialog;
import app.table.dialog.InsertRowDialog;
import app.table.dialog.TableInsertDialog;
import app.dialog.delimiter.DataSourceDialog;
import app.dialog.delimiter.DelimiterDialog;
import app.dialog.delimiter.EnvelopeOptionDialog;
import app.dialog.delimiter.MailMergeDialog;
import app.dialog.delimiter.MailRecipientDialog;
import app.dialog.delimiter.MergeDialog;
import app.dialog.delimiter.MergeSettingsDialog;
import app.text.table.preview.PreviewModel;
import app.table.dialog.SortOptionsDialog;
import app.table.dialog.SplitCellDialog;
import app.table.dialog.TableHeaderDialog;
import app.print.labels.TagDialog;
import app.document.model.core.TableCommands;
import app.document.model.core.TableFormats;
import app.table.dialog.TableFormatDialog;
import app.model.TableSettings;
import app.writer.dialog.dropcap.DropCapDialog;
import app.zaltedex.ui.ZalteDexDialog;
import emo.system.options.OptionDialog;
import tabstop.dialog.TabStopDialog;

/**
 * Main window menu items: each opens a dialog or runs a command on the current document.
 */
class MainMenus {
    /**
     * Masks for addItem, one bit 1 << type per FocusPanel type; ANY ORs all three. An ANY item is
     * therefore enabled whenever a document window is current, and disabled when none is.
     */
    static final int SHEET = 1 << FocusPanel.SHEET, TEXT = 1 << FocusPanel.TEXT,
        SLIDES = 1 << FocusPanel.SLIDES, ANY = SHEET | TEXT | SLIDES;

    /**
     * Menus appear in the bar in the order they are first named, and later groups append to them.
     * So the separator below sits between the close and exit items, and file items added by later
     * groups follow the exit item.
     */
    static void install(MainFrame frame, AppContext2 app) {
        frame.addItem("文件", "新建文字文档", 0, doc -> app.createDocument(1, null));
        frame.addItem("文件", "新建电子表格", 0, doc -> app.createDocument(0, null));
        frame.addItem("文件", "新建演示文稿", 0, doc -> app.createDocument(2, null));
        // Closes the AppManager entry found from the current window itself; the ANY mask means a
        // window is present whenever the item is enabled.
        frame.addItem("文件", "关闭", ANY, doc -> app.getAppManager().closeEntry(doc, app.getAppManager().findEntry(doc), false));
        frame.menu("文件").addSeparator();
        frame.addItem("文件", "退出", 0, doc -> System.exit(0));
        frame.addItem("编辑", "撤销", ANY, doc -> doc.undo());
        frame.addItem("编辑", "恢复", ANY, doc -> doc.redo());
        // The cast relies on a sheet window's document being a Workbook2; the SHEET mask keeps the
        // item disabled for other windows. The dialog renames the active sheet.
        frame.addItem("编辑", "重命名", SHEET,
            doc -> new RenameDialog(app, frame, ((Workbook2) doc.document).getActiveSheet(), false));
        frame.addItem("窗口", "激活", ANY, doc -> {
            // The dialog gets the windows in opening order and the current window's position among
            // them, or -1 when indexOf cannot find it.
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
        binary(frame, app);
    }

    /**
     * Dialogs of text documents.
     */
    static void word(MainFrame frame, AppContext2 app) {
        // WordInputs.text gives the DocumentCore of a text window, and each WordInputs method
        // builds the matching dialog's input from it. The window itself is passed along so the
        // dialog can send its result back.
        frame.addItem("格式", "稿纸信笺", TEXT,
            doc -> new StationeryDialog(frame, true, WordInputs.stationery(WordInputs.text(doc)), doc));
        frame.addItem("引用", "更新目录", TEXT, doc -> {
            // Only modes 1 and 2 update the table of contents; any other value from the chooser
            // leaves the document unchanged. The third argument of onDialogResult is 2 here and 3
            // for the chart catalog below.
            int mode = UpdateCatalogDialog.chooseUpdateMode(app);
            if (mode == 1 || mode == 2) {
                doc.onDialogResult(mode, DocumentCore.UPDATE_TOC, 2);
            }
        });
        frame.addItem("引用", "更新图表目录", TEXT, doc -> {
            // The chart dialog's stored result is set to 0 before its chooser runs, and the same
            // 1-or-2 rule applies to the returned mode.
            UpdateChartCatalogDialog.setResult(0);
            int mode = UpdateChartCatalogDialog.chooseChartUpdateMode(app);
            if (mode == 1 || mode == 2) {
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
        // Rows and columns share one dialog, and the flag chooses which. tableDialog checks the
        // caret first.
        frame.addItem("表格", "插入行", TEXT, doc -> tableDialog(frame, doc, true));
        frame.addItem("表格", "插入列", TEXT, doc -> tableDialog(frame, doc, false));
        frame.addItem("插入", "域", TEXT,
            doc -> new FieldDialog(frame, true, WordInputs.field(WordInputs.text(doc)), doc));
        frame.addItem("插入", "公文域", TEXT,
            doc -> new ZalteDexDialog(frame, true, WordInputs.domains(WordInputs.text(doc)), doc));
        frame.addItem("插入", "插入行", TEXT, doc -> {
            // Performs the same table check as tableDialog but opens InsertRowDialog rather than
            // InsertDialog.
            if (WordInputs.text(doc).getTableRow() == null) {
                frame.showStatus("插入点不在表格中");
                return;
            }
            new InsertRowDialog(frame, true, doc);
        });
    }

    /**
     * Opens the insert row or column dialog when the caret is in a table, else shows a status bar note.
     */
    private static void tableDialog(MainFrame frame, FocusPanel doc, boolean row) {
        // A null table row from the text core means the caret is outside any table, so the dialog
        // is not opened.
        if (WordInputs.text(doc).getTableRow() == null) {
            frame.showStatus("插入点不在表格中");
            return;
        }
        new InsertDialog(frame, true, doc, row);
    }

    /**
     * Fields, references and forms of text documents (index and tables, captions, fields, date and time, form fields, official fields, numbering, symbols).
     */
    static void fields(MainFrame frame, AppContext2 app) {
        // The index dialog receives both the index data and the document's bookmark list from
        // FieldCommands.
        frame.addItem("引用", "索引和目录", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            new IndexDialog(frame, true, FieldCommands.index(core), doc, FieldCommands.bookmarks(core));
        });
        // When indexEntry finds an entry at the caret, the dialog opens in edit mode with that
        // entry and empty text. Otherwise it gets the selected text and a null entry.
        frame.addItem("引用", "标记索引项", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            java.util.Vector<Object> entry = FieldCommands.indexEntry(core);
            IndexDialog2.open(doc, FieldCommands.bookmarks(core),
                entry != null ? "" : FieldCommands.selectedText(core), entry != null, entry);
        });
        frame.addItem("插入", "域选项", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            javax.swing.text.Element field = core.getField();
            // Three gates run in order, and the document changes only when all pass: the caret
            // must be in a field, the field's id must have options, and the dialog must end with
            // OK.
            if (field == null) {
                frame.showStatus("插入点不在域中");
                return;
            }
            Object id = field.getAttributes().getAttribute(DocumentCore.FIELD);
            if (!FieldOptionsDialog.hasOptions((Integer) id)) {
                frame.showStatus("此域没有合适的域选项");
                return;
            }
            // The dialog gets the field id and the field's own text, cut from the document between
            // the element's start and end offsets. Its owner window is null.
            FieldOptionsDialog options = new FieldOptionsDialog(null, true, (Integer) id,
                core.getText().substring(field.getStartOffset(), field.getEndOffset()));
            if (options.isOK()) {
                // The result list is [1, field id, option code], sent with command 11.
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
            // The return value is unused, and the symbol dialog takes no document data.
            WordInputs.text(doc);
            SymbolDialog symbol = new SymbolDialog(frame, true);
            // A symbol is inserted only when the dialog is confirmed with a non-empty font name.
            // It is sent as [code point, font name] under the SYMBOL command.
            if (symbol.confirm() && !symbol.getFontName().isEmpty()) {
                doc.onDialogResult(java.util.Arrays.asList(symbol.getCodePoint(), symbol.getFontName()),
                    FieldCommands.SYMBOL, 0);
            }
        });
        frame.addItem("引用", "题注", TEXT,
            doc -> new CaptionDialog(frame, true, FieldCommands.caption(WordInputs.text(doc)), doc));
        frame.addItem("引用", "自动添加题注", TEXT,
            doc -> new AutoCaptionDialog(frame, true, FieldCommands.autoCaption(WordInputs.text(doc)), doc));
        frame.addItem("格式", "自定义编号列表", TEXT, doc -> {
            // The controller wraps the window and its text core. The dialog opens on the
            // controller's current format and that format's start number.
            NumberingController owner = new NumberingController(doc, WordInputs.text(doc));
            var format = owner.getCurrentFormat();
            new NumberingDialog(frame, 1, format, format.getStartNumber(), false, owner, false);
        });
        for (int i = 0; i < 3; i++) {
            // Three table of contents styles: the items are the submenu items of the TOC menu (command index 0 to 2), inserting a TOC field in the current document
            int order = i;
            String label = "自动目录 " + (i + 1);
            frame.addItem("引用", label, TEXT, doc -> {
                WordInputs.text(doc);
                // A NumberMenuItem is built for the chosen style and clicked at once; doClick(0)
                // presses it for zero milliseconds.
                new NumberMenuItem(app, 0, label, null, 0, order).doClick(0);
            });
        }
        frame.addItem("工具", "内容控件属性", TEXT, doc -> {
            // When the caret is not in a content control, picks a control kind to insert at the selection (inserted on OK)
            ControlModel control = ControlModel.at(WordInputs.text(doc));
            String[] names = ControlModel.TYPE_NAMES;
            // The type prompt appears only when no control is found at the caret, and a null
            // answer means the prompt was cancelled.
            Object type = control != null ? null : javax.swing.JOptionPane.showInputDialog(frame, "控件类型:",
                "插入内容控件", javax.swing.JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
            if (control == null && type == null) {
                return;
            }
            control = control != null ? control
                : new ControlModel(ControlModel.TYPES[java.util.Arrays.asList(names).indexOf(type)]);
            new ControlPropertiesDialog(app, frame, true, doc, control.edit());
        });
    }

    /**
     * Font, paragraph and page formats of text documents (tab stops, drop cap, autocorrect, find and replace ...).
     */
    static void formats(MainFrame frame, AppContext2 app) {
        frame.addItem("格式", "首字下沉", TEXT,
            doc -> new DropCapDialog(frame, true, FormatInputs.dropCap(WordInputs.text(doc)), doc));
        frame.addItem("格式", "带圈字符", TEXT,
            doc -> new CircleCharDialog(frame, true, FormatInputs.enclose(WordInputs.text(doc)), doc));
        frame.addItem("工具", "自动更正", TEXT,
            doc -> new AutoCorrectDialog(app, frame, true, 0, new DocSession(WordInputs.text(doc))));
        frame.addItem("格式", "段落", TEXT, doc -> new TypesettingDialog(frame, true,
            FormatCommands.layoutOf(WordInputs.text(doc)), 0, 0, doc));
        frame.addItem("格式", "字体", TEXT, doc -> new StyleDialog(frame, true,
            FormatCommands.charsOf(WordInputs.text(doc)), 0, doc));
        frame.addItem("格式", "高级版式", TEXT, doc -> {
            // The position state is read once and passed both to alignSettingsOf and to the
            // dialog, so both see the same state.
            app.layout.position.FormatState state = FormatCommands.positionOf(WordInputs.text(doc));
            new OwnerWindow(frame, true, FormatCommands.alignSettingsOf(WordInputs.text(doc), state), state, doc);
        });
        frame.addItem("格式", "绘图网格", TEXT, doc -> new GridDialog(frame, true,
            FormatCommands.gridOf(WordInputs.text(doc), app.getOptions().getMeasureUnit()), doc, 1));
        frame.addItem("编辑", "查找文本", TEXT,
            doc -> new app.search.dialog.FindReplaceDialog(app, frame, true, 100));
        frame.addItem("编辑", "替换", TEXT,
            doc -> new app.search.dialog.FindReplaceDialog(app, frame, true, 200));
        String[] findTabs = {"查找", "替换", "定位"};
        for (int i = 0; i < findTabs.length; i++) {
            int tab = i;
            frame.addItem("编辑", findTabs[i], TEXT, doc -> {
                // The find and replace dialog is not modal: when open, switches to this page
                g.a4.e.findreplace.FindReplaceDialog open = g.a4.e.findreplace.FindReplaceDialog.instance;
                // A dialog still held in instance but no longer showing is not reused; a new one
                // is created.
                if (open != null && open.isShowing()) {
                    open.setTabIndex(tab);
                    open.toFront();
                } else {
                    new g.a4.e.findreplace.FindReplaceDialog(new DocSession(WordInputs.text(doc)), frame, tab);
                }
            });
        }
        frame.addItem("编辑", "重复查找", TEXT,
            doc -> g.a4.e.findreplace.FindReplaceDialog.openFindDialog(new DocSession(WordInputs.text(doc)), 0));
        frame.addItem("格式", "自动套用格式", TEXT, doc -> {
            // done is the command count before the dialog. The check below relies on the dialog
            // constructor returning after the dialog closes, so a larger count means the dialog
            // applied changes.
            int done = doc.commands.size();
            new AutoFormatDialog(frame, true, doc);
            // Apply and review each: after OK opens the review revisions dialog
            if (doc.commands.size() > done && app.getPreferences().getAutoFormatMode() == 1) {
                new ReviewRevisionsDialog(frame, false, WordInputs.revisions(WordInputs.text(doc)), doc);
            }
        });
    }

    /**
     * Tables, mail merge and labels of text documents.
     */
    static void tables(MainFrame frame, AppContext2 app) {
        frame.addItem("表格", "插入表格", TEXT, doc -> new TableInsertDialog(app, frame, true, doc));
        // The second constructor form also receives the TableSettings loaded for the app.
        frame.addItem("表格", "文本转换成表格", TEXT, doc -> new TableInsertDialog(app, frame, true, doc, TableSettings.load(app)));
        frame.addItem("表格", "排序选项", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            // The sort dialog has no owner window. A null result stores nothing; otherwise the
            // list is saved as the document's sortOptions setting and echoed in the status bar.
            java.util.ArrayList<?> result = new SortOptionsDialog(app, null, true, TableInputs.sort(core)).getResult();
            if (result != null) {
                core.setSetting("sortOptions", result);
                frame.showStatus("排序选项: " + result);
            }
        });
        frame.addItem("表格", "拆分单元格", TEXT, doc -> {
            // splitParams returns null outside a table, which doubles as the table check.
            java.util.List<Object> params = TableCommands.splitParams(WordInputs.text(doc));
            if (params == null) {
                frame.showStatus("插入点不在表格中");
                return;
            }
            new SplitCellDialog(frame, true, params, doc).show();
        });
        frame.addItem("工具", "选择数据源文件", TEXT, doc -> {
            // The follow-up step runs only when the data source dialog added commands, checked by
            // the same count comparison as auto format.
            int before = doc.commands.size();
            new DataSourceDialog(frame, true, doc);
            if (doc.commands.size() > before) {
                // With the data source in another file reads a text file; in this integrated file picks a range from an open workbook
                if (Integer.valueOf(1).equals(WordInputs.text(doc).getSetting("mergeSource"))) {
                    delimiters(frame, app, doc);
                } else {
                    new MailMergeDialog(app, frame, TableInputs.mergeRange(app), true, doc);
                }
            }
        });
        frame.addItem("工具", "域名记录定界符", TEXT, doc -> delimiters(frame, app, doc));
        frame.addItem("工具", "邮件合并", TEXT, doc -> new MailMergeDialog(app, frame, TableInputs.mergeRange(app), true, doc));
        frame.addItem("工具", "邮件合并收件人", TEXT, doc -> {
            java.util.List<Object> list = TableInputs.recipients(WordInputs.text(doc));
            // A null recipient list means there is no data source, so only a status note is shown.
            if (list == null) {
                frame.showStatus("没有邮件合并的数据源");
                return;
            }
            new MailRecipientDialog(app, frame, true, list, doc, false);
        });
        String[] targets = {"合并到新文档", "合并到打印机", "合并到电子邮件"};
        for (int i = 0; i < 3; i++) {
            // target is copied on each pass and follows the targets array order: 0, 1, 2.
            int target = i;
            frame.addItem("工具", targets[i], TEXT, doc -> {
                // A merge without fields counts as having no data source and stops before the
                // dialog opens.
                if (TableInputs.merge(WordInputs.text(doc)).getFields() == null) {
                    frame.showStatus("没有邮件合并的数据源");
                    return;
                }
                new MergeDialog(app, frame, true, target, doc);
            });
        }
        frame.addItem("工具", "合并设置", TEXT, doc -> new MergeSettingsDialog(frame,
            new java.util.ArrayList<Object>(TableInputs.merge(WordInputs.text(doc)).getSettings()), true, doc));
        frame.addItem("工具", "信封选项", TEXT,
            doc -> new EnvelopeOptionDialog(frame, true, new emo.file.print.PrintController(app, 1), true, doc));
        frame.addItem("工具", "标签", TEXT, doc -> new TagDialog(app, frame, true, TableInputs.labels(app), doc));
        frame.addItem("表格", "插入斜线表头", TEXT, doc -> {
            DocumentCore core = WordInputs.text(doc);
            if (core.getTableRow() == null) {
                frame.showStatus("插入点不在表格中");
                return;
            }
            java.util.Vector<Object> v = TableInputs.header(core);
            // Element 1 of the header vector is also passed separately, cast to Integer.
            new TableHeaderDialog(frame, true, v, (Integer) v.get(1), doc);
        });
        frame.addItem("表格", "表格属性", TEXT, doc -> {
            Object attrs = TableFormats.read(new DocSession(WordInputs.text(doc)));
            // read returns null outside a table. The check must come before List.of, which rejects
            // a null element.
            if (attrs == null) {
                frame.showStatus("插入点不在表格中");
                return;
            }
            new TableFormatDialog(frame, true, new java.util.Vector<Object>(java.util.List.of(attrs)), doc, 0).show();
        });
    }

    /**
     * Picks a text file and opens the field record delimiter dialog to split its text into mail merge records.
     */
    private static void delimiters(MainFrame frame, AppContext2 app, FocusPanel doc) {
        // A null source opens nothing. Otherwise element 0 is the workbook and element 1 the file
        // text, which feeds the preview the delimiter dialog splits.
        Object[] source = TableInputs.textSource(frame);
        if (source != null) {
            new DelimiterDialog((Workbook2) source[0], new PreviewModel((String) source[1]), app, frame, true, doc);
        }
    }

    /**
     * Spreadsheets: protection, cells, names, formats, print setup, export to database.
     */
    static void sheet(MainFrame frame, AppContext2 app) {
        // SheetInputs.book gives the Workbook2 of a sheet window, and most sheet items pass it
        // straight to their dialog.
        frame.addItem("数据", "选择导出方式", SHEET, doc -> ExportRunner.start(app, frame, doc, SheetInputs.book(doc)));
        frame.addItem("格式", "单元格格式", SHEET, doc -> new emo.ss.dialog.format.CellFormatDialog(frame,
            SheetInputs.book(doc).getDocument(), new engine.sheet.model.FormatService(), 0, null, doc).show());
        frame.addItem("格式", "保护工作表", SHEET, doc -> {
            // Both protect items refuse an already protected active sheet. They differ only in the
            // dialog class they open.
            if (SheetInputs.book(doc).getActiveSheet().isProtected()) {
                frame.showStatus("工作表已受保护");
                return;
            }
            new app.protect.dialog.ProtectSheetDialog(frame, SheetInputs.book(doc));
        });
        frame.addItem("工具", "保护工作表", SHEET, doc -> {
            if (SheetInputs.book(doc).getActiveSheet().isProtected()) {
                frame.showStatus("工作表已受保护");
                return;
            }
            new app.protect.dialog.SheetProtectDialog(frame, SheetInputs.book(doc));
        });
        frame.addItem("工具", "撤销工作表保护", SHEET, doc -> new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), true));
        frame.addItem("工具", "保护工作簿", SHEET, doc -> new app.protect.dialog.ProtectWorkbookDialog(frame, SheetInputs.book(doc)));
        frame.addItem("工具", "撤销工作簿保护", SHEET, doc -> new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), false));
        // The status bar reports whether the password dialog ended confirmed.
        frame.addItem("工具", "验证工作簿密码", SHEET, doc -> frame.showStatus(
            new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), "验证工作簿密码").getConfirmed() ? "密码正确" : "未验证"));
        frame.addItem("插入", "插入", SHEET, doc -> new app.zalrodor.InsertCellsDialog(frame, SheetInputs.book(doc)));
        frame.addItem("插入", "插入单元格", SHEET, doc -> {
            // The book is read but not used; the dialog instead gets a one-element list [1] and
            // the window.
            SheetInputs.book(doc);
            new app.zalrodor.InsertCellsDialog(frame, true, new java.util.ArrayList<Object>(java.util.Arrays.asList(1)), doc);
        });
        frame.addItem("编辑", "删除", SHEET, doc -> new app.zalrodor.DeleteCellsDialog(SheetInputs.book(doc), frame, true));
        frame.addItem("编辑", "删除单元格", SHEET, doc -> {
            SheetInputs.book(doc);
            new app.zalrodor.DeleteCellsDialog(frame, true, new java.util.ArrayList<Object>(java.util.Arrays.asList(1)), doc);
        });
        // Both duplicate items share one dialog class, and the last argument, 0 or 1, selects the
        // mode.
        frame.addItem("数据", "高亮显示重复值", SHEET, doc -> new app.duplicate.dialog.DuplicateRangeDialog(frame, SheetInputs.book(doc), 0).show());
        frame.addItem("数据", "拒绝重复输入", SHEET, doc -> new app.duplicate.dialog.DuplicateRangeDialog(frame, SheetInputs.book(doc), 1).show());
        frame.addItem("数据", "删除重复项", SHEET, doc -> new app.duplicate.dialog.RemoveDuplicateDialog(frame, app,
            new app.sheet.style.StyleDuplicateContext(SheetInputs.book(doc).getActiveSheet())).show());
        frame.addItem("插入", "应用名称", SHEET, doc -> new app.find.appname.AppNameDialog(frame, SheetInputs.book(doc)));
        frame.addItem("插入", "名称管理器", SHEET, doc -> new app.find.appname.NameManagerDialog(frame, true, SheetInputs.book(doc)));
        frame.addItem("编辑", "编辑链接", SHEET, doc -> {
            engine.sheet.model.LinkManager links = engine.sheet.model.LinkManager.of(SheetInputs.book(doc));
            if (links.getLinks().isEmpty()) {
                frame.showStatus("工作簿中没有链接");
                return;
            }
            new emo.ss.dialog.format.LinkEditDialog(app, frame, true, links, links.getLinks());
        });
        frame.addItem("文件", "页面设置", SHEET, doc -> {
            app.print.SheetPageSetup handler = new app.print.SheetPageSetup(doc);
            // The same SheetPageSetup both supplies settings() and is passed to the dialog as its
            // handler.
            new app.grid.PrintSetupDialog(frame, handler.settings(), handler).show();
        });
        frame.addItem("工具", "保护共享工作簿", SHEET, doc -> new app.protect.dialog.WorkbookShareDialog(frame, SheetInputs.book(doc),
            new app.protect.editor.SheetEditor(doc)));
        frame.addItem("工具", "取消共享保护", SHEET, doc -> {
            // A null workbook attribute means there is no shared protection, so only a status note
            // appears.
            if (SheetInputs.book(doc).getAttribute(0, 1, 15) == null) {
                frame.showStatus("工作簿没有共享保护");
                return;
            }
            new app.protect.dialog.UnprotectDialog(frame, SheetInputs.book(doc), "取消共享保护");
        });
        frame.addItem("工具", "取消锁定区域", SHEET, doc -> {
            Workbook2 book = SheetInputs.book(doc);
            // Only the first selection is checked. Property 0 of the active sheet is read as its
            // SheetProtection, and a null protection or no matching range stops here.
            Object cell = book.getActiveSheet().getSelections().get(0);
            app.sheet.security.SheetProtection p = (app.sheet.security.SheetProtection) book.getActiveSheet().getProperty(0);
            if (p == null || p.findRange((emo.doors.CellRange) cell) == null) {
                frame.showStatus("单元格不在受密码保护的区域中");
                return;
            }
            // The vector starts as [-1, cell], and the dialog may replace element 0. Whatever
            // element 0 holds afterwards is sent with UNLOCK_RANGE, so an untouched vector sends
            // -1.
            java.util.Vector<Object> ranges = new java.util.Vector<Object>(java.util.Arrays.asList(-1, cell));
            new app.protect.dialog.UnlockRangeDialog(frame, book, ranges);
            doc.onDialogResult(ranges.get(0), Workbook2.UNLOCK_RANGE, 0);
        });
        frame.addItem("工具", "更改区域密码", SHEET, doc -> new app.protect.dialog.ChangePasswordDialog(
            new app.protect.dialog.PageMetrics(frame, SheetInputs.range(SheetInputs.book(doc)))));
        frame.addItem("工具", "解决冲突", SHEET, doc -> {
            app.core.model.AuthorInfo sheet = SheetInputs.book(doc).getActiveSheet();
            emo.doors.CellRange c = (emo.doors.CellRange) sheet.getSelections().get(0);
            // The conflict cell is the top-left of the first selection, written as a one-cell
            // range. A null cell value prints as empty text in the dialog's lines, and the chosen
            // option is sent with CONFLICT.
            String cell = new emo.doors.CellRange(c.getStartRow(), c.getStartCol(), c.getStartRow(), c.getStartCol()).toString();
            Object value = sheet.getCellValue(c.getStartRow(), c.getStartCol());
            doc.onDialogResult(new app.protect.dialog.ConflictDialog(frame, new String[] {sheet.getName(),
                cell + " 改为“" + (value == null ? "" : value) + "”", "其他用户", cell + " 被清除"}).getChoice(), Workbook2.CONFLICT, 0);
        });
    }

    /**
     * Spreadsheets: analysis tools, revisions, lists and pivot tables.
     */
    static void analysis(MainFrame frame, AppContext2 app) {
        frame.addItem("工具", "查阅向导", SHEET, doc -> new app.find.flag.GuideDialog(frame, app, SheetInputs.book(doc).getActiveSheet(),
            new app.find.flag.PreviewControl(doc)));
        frame.addItem("工具", "单变量求解", SHEET, doc -> new app.privinia.PriviNiaDialog(frame, SheetInputs.book(doc), true, "", "", true));
        frame.addItem("工具", "公式求值", SHEET, doc -> {
            // Formula evaluation starts at the top-left cell of the first selection on the active
            // sheet.
            emo.doors.CellRange cell = (emo.doors.CellRange) SheetInputs.book(doc).getActiveSheet().getSelections().get(0);
            new app.formula.dialog.FormulaEvalDialog(frame, SheetInputs.book(doc).getActiveSheet(), cell.getStartRow(), cell.getStartCol()).show();
        });
        frame.addItem("工具", "数据分析", SHEET, doc -> new app.anova.dialog.AnalysisContext(frame, app, SheetInputs.book(doc)).show());
        frame.addItem("工具", "规划求解参数", SHEET, doc -> new app.solver.dialog.SolverParamsDialog(frame, SheetInputs.book(doc), true).show());
        frame.addItem("工具", "条件求和向导", SHEET, doc -> new app.formula.ui.FormulaDialog(frame, SheetInputs.book(doc), doc));
        frame.addItem("工具", "高亮显示修订", SHEET, doc -> {
            SheetInputs.book(doc);
            new app.revision.highlight.RevisionHighlightDialog(app, frame, true);
        });
        frame.addItem("工具", "接受或拒绝修订", SHEET, doc -> {
            app.sheet.edit.ReviewController review = (app.sheet.edit.ReviewController) SheetInputs.book(doc).getController(19);
            // The log is synced before its records are scanned.
            review.getLog().sync();
            app.model.data.RevisionRecord first = null;
            for (app.model.data.RevisionRecord r : review.getLog().records()) {
                // Keeps the first record matching (0, 0, -1, null). The loop does not stop early,
                // but it never replaces a record once found. The same arguments are then given to
                // updateContext, and with no match a status note replaces the dialog.
                first = first == null && review.matches(r, 0, 0, -1, null) ? r : first;
            }
            if (first == null) {
                frame.showStatus("没有要审阅的修订");
                return;
            }
            app.revision.highlight.TrackChangeDialog d = new app.revision.highlight.TrackChangeDialog(app, frame, first, true, 0);
            d.updateContext(0, 0, -1, null);
            d.collectMatches(first);
            d.show();
        });
        frame.addItem("数据", "数据透视表字段列表", SHEET, doc -> pivot.panel.PivotController.show(app, SheetInputs.book(doc)));
        frame.addItem("数据", "创建列表", SHEET, doc -> {
            SheetInputs.book(doc);
            new app.format.menu.CreateTableDialog(app, frame).show();
        });
        frame.addItem("数据", "调整列表大小", SHEET, doc -> {
            app.core.model.AuthorInfo s = SheetInputs.book(doc).getActiveSheet();
            // findMerges looks only at the active cell. A null result means the cell is in no
            // list; otherwise the first entry found is resized.
            g.border.style.MergeInfo[] t = ((g.border.style.MergeFinder) s.getWorkbook().getExtension(10)).findMerges(s,
                s.getActiveRow(), s.getActiveColumn(), s.getActiveRow(), s.getActiveColumn());
            if (t == null) {
                frame.showStatus("活动单元格不在列表中");
                return;
            }
            new app.format.menu.TableResizeDialog(app, frame, t[0]).show();
        });
        frame.addItem("数据", "表样式", SHEET, doc -> ((g.border.style.MergeFinder) SheetInputs.book(doc).getExtension(10)).showGallery());
    }

    /**
     * Spreadsheets: engine commands such as merge cells, array formula, insert chart.
     */
    static void engine(MainFrame frame, AppContext2 app) {
        // Called once, when the menus are installed, before any sheet engine item is added.
        EngineInputs.watchDocuments();
        frame.addItem("插入", "定义名称", SHEET, doc -> EngineInputs.defineName(frame, doc));
        frame.addItem("格式", "增加缩进量", SHEET, doc -> EngineInputs.onSelection(doc, EngineInputs.INDENT, "增加缩进量"));
        frame.addItem("格式", "减少缩进量", SHEET, doc -> EngineInputs.onSelection(doc, EngineInputs.OUTDENT, "减少缩进量"));
        frame.addItem("编辑", "清除格式", SHEET, doc -> EngineInputs.onSelection(doc, EngineInputs.CLEAR_FORMAT, "清除格式"));
        frame.addItem("格式", "合并及居中", SHEET, doc -> EngineInputs.onSelection(doc, EngineInputs.MERGE, "合并及居中"));
        frame.addItem("格式", "跨越合并", SHEET, doc -> EngineInputs.onSelection(doc, EngineInputs.MERGE_ACROSS, "跨越合并"));
        frame.addItem("格式", "取消合并单元格", SHEET, doc -> EngineInputs.onSelection(doc, EngineInputs.UNMERGE, "取消合并单元格"));
        frame.addItem("编辑", "输入数组公式", SHEET, doc -> EngineInputs.arrayFormula(frame, doc));
        frame.addItem("插入", "图表向导", SHEET, doc -> new emo.chart.dialog.wizard.ChartWizardPage(SheetInputs.book(doc).getActiveSheet(), false, false, null).applyMode(0));
    }

    /**
     * Presentations.
     */
    static void slides(MainFrame frame, AppContext2 app) {
        // Mask 0 keeps this item enabled with no window open, and the action never reads doc.
        frame.addItem("文件", "打开演示文稿", 0, doc -> SlideInputs.openChosen(frame, app));
        frame.addItem("幻灯片放映", "幻灯片漫游", SLIDES, doc -> SlideInputs.goToSlide(frame, doc));
        frame.addItem("幻灯片放映", "演讲者备注", SLIDES, doc -> new app.slideshow.dialog.SpeakerNoteDialog(frame, true, SlideInputs.current(doc)).show());
        frame.addItem("幻灯片放映", "幻灯片放映帮助", SLIDES, doc -> new app.slideshow.dialog.SlideshowHelpDialog(frame, true).show());
        frame.addItem("格式", "替换字体", SLIDES, doc -> new app.slideshow.dialog.FontReplaceDialog(frame, true, app));
        frame.addItem("视图", "网格线和参考线", SLIDES, doc -> new app.slideshow.dialog.GridGuideDialog(frame, true, SlideInputs.slides(doc)));
        frame.addItem("视图", "母版版式", SLIDES, doc -> new app.slideshow.dialog.MasterLayoutDialog(frame, true, SlideInputs.slides(doc).getSlideMasterAt(0)));
        frame.addItem("视图", "备注母版版式", SLIDES, doc -> new app.slideshow.dialog.MasterLayoutDialog(frame, true, SlideInputs.slides(doc).getPlaceholderGroup()));
        frame.addItem("视图", "讲义母版版式", SLIDES, doc -> new app.slideshow.dialog.MasterLayoutDialog(frame, true, SlideInputs.slides(doc).getHandout()));
        // Shows the notes page belonging to the slide that SlideInputs.current reports for the
        // window.
        frame.addItem("视图", "备注版式", SLIDES, doc -> new app.slideshow.dialog.MasterLayoutDialog(frame, true,
            SlideInputs.slides(doc).getNotesPage(SlideInputs.current(doc))));
        frame.addItem("格式", "幻灯片设计", SLIDES, doc -> SlideInputs.designs(frame, doc));
        frame.addItem("插入", "页眉和页脚", SLIDES, doc -> new app.dialog.headerfooter.HeaderFooterDialog(frame, true, doc,
            SlideInputs.slides(doc).getCurrentSlide(), SlideInputs.slides(doc).getPlaceholderGroup(), false, false));
        frame.addItem("插入", "CD 乐曲选项", SLIDES, doc -> new app.slideshow.dialog.CdOptionsDialog(frame, true, doc, null));
        frame.addItem("幻灯片放映", "自定义放映", SLIDES, doc -> new app.slideshow.dialog.CustomShowDialog(frame, true, SlideInputs.mediator(doc)));
        frame.addItem("格式", "配色方案", SLIDES, doc -> new app.ui.colorscheme.ColorSchemeDialog(frame, SlideInputs.slides(doc), null));
        frame.addItem("格式", "背景", SLIDES, doc -> new background.settings.BackgroundDialog(app, frame, true, SlideInputs.slides(doc).getAttributes(),
            SlideInputs.mediator(doc), 0));
        frame.addItem("格式", "幻灯片背景", SLIDES, doc -> new app.slideshow.dialog.FontDialogController(SlideInputs.mediator(doc)).showDialog(frame));
    }

    /**
     * Options.
     */
    static void options(MainFrame frame, AppContext2 app) {
        // With no window, the dialog gets 3 in place of a document type and a null window.
        frame.addItem("工具", "选项", 0,
            doc -> new OptionDialog(app, frame, true, doc == null ? 3 : doc.type, doc, -1));
    }

    /**
     * File: open, save as, print, export, encoding.
     */
    static void backstage(MainFrame frame, AppContext2 app) {
        frame.addItem("文件", "后台视图", 0, doc -> showBackstage(app, 0));
        frame.addItem("文件", "新建", 0, doc -> showBackstage(app, 1));
        frame.addItem("文件", "打开", 0, doc -> showBackstage(app, 2));
        frame.addItem("文件", "文件浏览", 0, doc -> app.host.showPanel("文件浏览", new emo.system.filebrowser.FileBrowser(app)));
        frame.addItem("文件", "另存为", ANY, doc -> {
            // Presentations save through SlideInputs.saveAs; sheet and text windows open the
            // save-as panel with false.
            if (doc.type == FocusPanel.SLIDES) {
                SlideInputs.saveAs(frame, doc);
            } else {
                app.host.showPanel("另存为", new emo.system.backstage.OpenSaveAsPanel(app, false));
            }
        });
        frame.addItem("文件", "文件转换", 0, doc -> app.fileCommands.showOpenDialog());
        frame.addItem("文件", "转换文件", TEXT, doc -> app.commands.getAction(4).actionPerformed(null));
        // Both export items share one command; true selects PDF and false selects OFD.
        frame.addItem("文件", "输出为 Adobe PDF 文件", ANY, doc -> app.commands.export(doc, true));
        frame.addItem("文件", "输出为 OFD 文件", ANY, doc -> app.commands.export(doc, false));
        frame.addItem("文件", "打印", ANY, doc -> app.commands.print(doc));
        frame.addItem("文件", "打印预览", ANY, doc -> new emo.file.print.PrintPreviewDialog(frame, app, doc.type).show());
    }

    /**
     * Shows the backstage view full page with tab tab selected (0 start, 1 new, 2 open).
     */
    private static void showBackstage(AppContext2 app, int tab) {
        // The same backstage object is shown first and then has its tab selected, so the panel
        // opens on the requested page.
        emo.system.bt.backstage.ToolbarContext backstage = app.getBackstage();
        app.host.showPanel("后台视图", backstage);
        backstage.getTabs().setSelectedIndex(tab);
    }

    /** Number of the protect document panel in the task pane. */
    static final int PROTECTION = 170;

    /**
     * Security, signatures and licensing.
     */
    static void security(MainFrame frame, AppContext2 app) {
        // The file and tools menus each carry a security item, but they open different dialog
        // classes.
        frame.addItem("文件", "安全控制", ANY, doc -> new app.security.dialog.DocumentControlDialog(frame, app).setVisible(true));
        frame.addItem("工具", "安全控制", ANY, doc -> new app.security.dialog.SecurityDialog(frame, app));
        // The supplier builds the panel only when showPanel calls it. The returned component is
        // cast back and rebuilt with true.
        frame.addItem("工具", "保护文档", TEXT, doc -> ((app.protection.ui.ProtectionPanel) app.getTaskPaneManager()
            .showPanel(PROTECTION, "保护文档", () -> new app.protection.ui.ProtectionPanel(app))).rebuild(true));
        frame.addItem("文件", "数字签名", TEXT, doc -> new app.certificate.SignDialog(frame, true, app, null).show());
        frame.addItem("视图", "签名", TEXT,
            doc -> app.getTaskPaneManager().showPanel(6, "签名", () -> new app.certificate.SignaturePanel(app)));
        // The dialog mode is 1 when the document has no stamp setting and 2 when it has one.
        frame.addItem("工具", "自签名安全- 身份验证", TEXT, doc -> new app.digitalsign.dialog.IdentityVerifyDialog(app, true, doc,
            WordInputs.text(doc).getSetting("stamp") == null ? 1 : 2));
        frame.addItem("工具", "签章信息", TEXT, doc -> {
            // A null stamp setting stops with a status note; otherwise the setting is passed on as
            // a list.
            Object stamp = WordInputs.text(doc).getSetting("stamp");
            if (stamp == null) {
                frame.showStatus("文档中没有签章");
                return;
            }
            new app.digitalsign.dialog.SignatureInfoDialog(frame, true, (java.util.List<?>) stamp);
        });
        frame.addItem("工具", "用户设置", TEXT, doc -> new app.digitalsign.dialog.UserSettingsDialog(app, true, doc));
        frame.addItem("文件", "秘密等级", TEXT, doc -> {
            Object level = WordInputs.text(doc).getSetting("secretLevel");
            // A missing level becomes empty text, and the dialog has no owner window.
            new security.level.SecretLevelDialog(null, true, new security.level.SecretLevelPanel(doc, level == null ? "" : (String) level));
        });
        frame.addItem("帮助", "欢迎使用示例Office", 0, doc -> {
            emo.product.install.CdKeyDialog d = new emo.product.install.CdKeyDialog(frame, true);
            d.show();
            String key = d.getCdKey();
            // An empty key skips the check. An invalid key shows message w10077, and both outcomes
            // are echoed in the status bar.
            if (!key.isEmpty()) {
                boolean valid = emo.product.install.InstallKit.validateCDKey(key, new emo.product.install.EditorModel());
                if (!valid) {
                    MessageBox.showMessage(frame, "w10077");
                }
                frame.showStatus("CD Key " + (valid ? "已接受" : "无效"));
            }
        });
        frame.addItem("帮助", "示例Office", 0, doc -> showNotice(frame));
    }

    /** The program's notice (帮助 > 示例Office, the backstage's 关于). */
    static void showNotice(java.awt.Frame owner) {
        // Each 。 gains a line break after it, and trim drops the final break, so "A。B。" becomes
        // "A。\nB。".
        new emo.product.install.MessageDialog(owner, TrialNotice.trialMessage.replace("。", "。\n").trim(), true).show();
    }

    /**
     * Editor, ribbon, drawing, formulas and handwriting.
     */
    /** Number of the handwriting panel in the task pane. */
    static final int HANDWRITING = 30;

    /**
     * Installs view mouse handling before the editor items; IndentMouse.install below likewise
     * runs before the indent item is added.
     */
    static void editor(MainFrame frame, AppContext2 app) {
        ViewMouse.install();
        // Handwriting panel: recognized text replaces the selection; disabled when the document cannot be edited
        MenuStates.follow(app, frame.addItem("工具", "手写面板", TEXT, doc -> app.getTaskPaneManager().showPanel(HANDWRITING,
            "手写面板", () -> new HandWritePane(app))), 0, true);
        // Function graph: edits the selected function graph
        frame.addItem("插入", "函数图像", TEXT, doc -> new GraphDialog(frame, doc, GraphDialog.selectedGraph(WordInputs.text(doc)),
            app.getOptions().getMeasureUnit()));
        // Paragraph indent: drags indents and spacing before and after on the caret's paragraph; click again to close
        IndentMouse.install();
        // Each choice toggles indent dragging for the current window, as described above.
        frame.addItem("格式", "段落缩进", TEXT, doc -> IndentMouse.toggle(doc));
        // Text box: inserted at the selected text, previewed first and fixed after a pause (undoable)
        frame.addItem("插入", "文本框", TEXT, doc -> PreviewControl.insertTextBox(doc));
        // Sciedu panel (click a material to insert it at the caret) and the Sciedu manager for material files
        frame.addItem("插入", "科教面板", TEXT, doc -> app.getTaskPaneManager().showPanel(emo.equ.navigation.BasePanel.PANE, "科教面板", app::getNavigator));
        // Reuses the app's navigator and its display mode, the same navigator the panel above
        // shows.
        frame.addItem("工具", "科教管理器", TEXT, doc -> new emo.equ.navigation.material.SubjectManagerDialog(app, frame, true, app.getNavigator(), app.getNavigator().getDisplayMode()));
        // Font list of the ribbon: computed by the ribbon control from the selected text or shape
        RibbonHelper.of(app).follow(frame.menu("格式").add(new javax.swing.JMenu("字体列表")), RibbonHelper.FONTS);
    }

    /**
     * Macro objects, applets and tools.
     */
    static void macro(MainFrame frame, AppContext2 app) {
        frame.addItem("工具", "测试树", 0, doc -> {
            try {
                // An IllegalArgumentException from the viewer is shown in a message box instead of
                // propagating out of the menu action.
                new app.testrunner.PageViewer(frame).setVisible(true);
            } catch (IllegalArgumentException e) {
                MessageBox.show(e.getMessage());
            }
        });
        frame.addItem("工具", "编辑器格式", 0, doc -> new app.ui.options.StyleOptionsDialog(app, frame).show());
    }

    /**
     * Plugins.
     */
    static void plugins(MainFrame frame, AppContext2 app) {
        // One ViewHost is created at install and shared by every later choice of the item.
        emo.system.filebrowser.ViewHost pages = new emo.system.filebrowser.ViewHost(app);
        frame.addItem("工具", "应用中心", 0,
            doc -> pages.show("应用中心", new emo.system.filebrowser.PluginPanel(app, pages)));
    }

    /**
     * Binary files: open Word 97 documents.
     */
    static void binary(MainFrame frame, AppContext2 app) {
        frame.addItem("文件", "打开 Word 97 文档", 0, doc -> {
            javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
            chooser.setDialogTitle("打开 Word 97 文档");
            chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Word 97 文档 (*.doc)", "doc"));
            // Only an approved choice is opened, by absolute path, through the recent file list; a
            // new chooser is made on each choice.
            if (chooser.showOpenDialog(frame) == javax.swing.JFileChooser.APPROVE_OPTION) {
                app.getRecentFileList().open(chooser.getSelectedFile().getAbsolutePath());
            }
        });
    }
}
