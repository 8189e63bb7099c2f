package emo.system;

import app.convert.EncodingChooserDialog;
import app.pdf.export.OfdSaveDialog;
import app.pdf.export.PdfExportDialog;
import app.pdf.export.PdfExportDialog2;
import app.pdf.export.PdfOutput;
import app.document.model.core.DocumentCore;
import app.slideshow.document.DocumentContext;
import emo.doors.Document2;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

/**
 * 程序的文件命令（后台视图的标签按钮用）：2 关闭，4 保存，6 另存为，190 选项。程序没有的命令为 null。
 * 文字文档经 EncodingChooserDialog 以所选编码写成文本文件。
 */
public class AppCommands {
    private final AppContext2 app;

    AppCommands(AppContext2 app) {
        this.app = app;
    }

    /**
     * 命令 id 的动作，程序没有这个命令时为 null。
     */
    public Action getAction(int id) {
        if (id != 2 && id != 4 && id != 6 && id != 190) {
            return null;
        }
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FocusPanel doc = app.getActiveDocument();
                if (id == 190) {
                    new emo.system.options.OptionDialog(app, app.getMainFrame(), true, doc == null ? 3 : doc.type, doc, -1);
                    return;
                }
                if (doc == null) {
                    return;
                }
                if (id == 2) {
                    app.getAppManager().closeEntry(doc, app.getAppManager().findEntry(doc), false);
                } else if (id == 4 && !Document2.of(doc, "").isNew()) {
                    saveAs(doc, Document2.of(doc, "").getFilePath());
                } else if (doc.type == FocusPanel.SLIDES) {
                    SlideInputs.saveAs(app.getMainFrame(), doc);
                } else {
                    JFileChooser chooser = new JFileChooser();
                    chooser.setSelectedFile(new File(doc.getDisplayName().replaceAll("\\.txt$", "") + ".txt"));
                    if (chooser.showSaveDialog(app.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                        saveAs(doc, chooser.getSelectedFile().getAbsolutePath());
                    }
                }
            }
        };
    }

    /**
     * 把文档 doc 保存到文件 path：演示文稿由它的模型写成 .pptx 文件（命令 DocumentContext.SAVE_PPTX）；文字文档让用户选编码后
     * 写成文本文件，写成后 path 就是文档的文件，并记入最近文件列表。本程序不写工作簿（状态栏说明）。返回是否写成。
     */
    public boolean saveAs(FocusPanel doc, String path) {
        if (doc.type == FocusPanel.SLIDES) {
            String file = path.toLowerCase().endsWith(".pptx") ? path : path + ".pptx";
            boolean saved = Boolean.TRUE.equals(doc.onDialogResult(file, DocumentContext.SAVE_PPTX, 0));
            app.getMainFrame().showStatus(saved ? "已保存 " + file : "不能保存 " + file);
            return saved;
        }
        if (doc.type != FocusPanel.TEXT) {
            app.getMainFrame().showStatus("本程序不把" + doc.getDisplayName() + "写成文件");
            return false;
        }
        EncodingChooserDialog dialog = new EncodingChooserDialog(app.getMainFrame(), path, ((DocumentCore) doc.document).getText(), true);
        if (!dialog.isConfirmed()) {
            return false;
        }
        Document2.of(doc, "").setFilePath(path);
        app.getRecentFileList().add(new File(path).getAbsolutePath());
        app.getMainFrame().showStatus("已保存 " + path);
        return true;
    }

    /** 命令记录中输出的命令号（在文档模型的命令号之外）：输出 PDF（数据为 PdfExportDialog2 的选项）、输出 OFD（数据为 [路径, 选项]）。 */
    public static final int EXPORT_PDF = 951, EXPORT_OFD = 952;

    /**
     * 把文档 doc 输出为 PDF（pdf 为 true）或 OFD：先在选项对话框中选文件和选项，选项记在文档的命令记录中；
     * PDF 随即写出文字文档的文字，进度和取消在 PdfExportDialog 中。
     */
    public void export(FocusPanel doc, boolean pdf) {
        if (doc == null) {
            return;
        }
        if (!pdf) {
            OfdSaveDialog dialog = new OfdSaveDialog(app.getMainFrame(), new emo.doors.ChartDocument(doc), true);
            dialog.show();
            if (dialog.getResults() != null) {
                doc.onDialogResult(new Object[] {dialog.getOutputPath(), dialog.getResults()}, EXPORT_OFD, 0);
            }
            return;
        }
        PdfExportDialog2 dialog = new PdfExportDialog2(app.getMainFrame(), new emo.doors.ChartDocument(doc), true);
        dialog.show();
        Object[] options = dialog.getResult();
        if (options == null) {
            return;
        }
        doc.onDialogResult(options, EXPORT_PDF, 0);
        String text = doc.type == FocusPanel.TEXT ? ((DocumentCore) doc.document).getText() : doc.getDisplayName();
        File out = new File((String) options[0]);
        PdfExportDialog progress = new PdfExportDialog(app.getMainFrame(), true, 0, 1, out);
        emo.file.print.PrintController task = new emo.file.print.PrintController(app, doc.type);
        progress.setTask(task);
        progress.setMessage("正在输出 " + out.getName());
        Thread writer = new Thread(() -> {
            try {
                if (!PdfOutput.write(doc.getDisplayName(), text, options, progress, task)) {
                    out.delete();
                }
            } catch (java.io.IOException | RuntimeException e) {
                ErrorLogger.log("PDF", e);
                out.delete();
                javax.swing.SwingUtilities.invokeLater(() -> {
                    progress.dispose();
                    MessageBox.showMessageWithArgs(app.getMainFrame(), "w10851", out.getPath(), "");
                });
            }
        }, "pdf-export");
        writer.start();
        progress.show();
    }

    /**
     * 打开文本文件 file：在 EncodingDialog 中选编码和打开到的程序（文字、表格或简报），按所选编码解出文字，
     * 打开为新的文字文档（表格：每行一行，制表符分列；简报：每个非空行一张幻灯片）。取消时返回 null。
     */
    public FocusPanel openText(File file) {
        String name = file.getName();
        app.convert.EncodingDialog dialog = new app.convert.EncodingDialog(app, app.getMainFrame(), file.getPath(), name, true);
        dialog.show();
        if (dialog.getResultCode() != 0) {
            return null;
        }
        int target = dialog.getTargetType();
        FocusPanel window;
        if (target == 0) {
            DocumentCore document = new DocumentCore(name);
            dialog.loadIntoDocument(document);
            window = app.open(FocusPanel.TEXT, document, name);
        } else if (target == 1) {
            app.core.model.Workbook2 book = new app.core.model.Workbook2(name);
            book.addSheet("Sheet1");
            String[] lines = dialog.decodeText(false).split("\n");
            for (int r = 0; r < lines.length; r++) {
                String[] cells = lines[r].split("\t");
                for (int c = 0; c < cells.length; c++) {
                    book.getSheet(0).setCellValue(r, c, cells[c].isEmpty() ? null : cells[c]);
                }
            }
            window = app.open(FocusPanel.SHEET, book, name);
        } else {
            app.slide.placeholder.SlideDocument slides = new app.slide.placeholder.SlideDocument(name);
            for (String line : dialog.decodeText(false).split("\n")) {
                if (!line.trim().isEmpty()) {
                    slides.addSlide(line.trim());
                }
            }
            if (slides.getSlideCount() == 0) {
                slides.addSlide("");
            }
            window = app.open(FocusPanel.SLIDES, slides, name);
        }
        Document2.of(window, file.getAbsolutePath());
        return window;
    }

    /** 命令记录中的打印：数据为 [打出的页数, 是否被取消, 打印机名或存放页面图像的文件夹]。 */
    public static final int PRINT = 953;

    /**
     * 打印文档 doc 的文字：有打印服务时打到缺省的打印服务，没有时交给图像打印机（把每页写成图像）。
     */
    public void print(FocusPanel doc) {
        if (doc == null) {
            return;
        }
        print(doc, new emo.file.print.PrintController(app, doc.type), emo.file.print.PrintServices.getDefaultPrintService2(false),
            new java.awt.print.PageFormat(), null, 1, null);
    }

    /**
     * 在打印服务 service（null 为图像打印机）上按 format 打印文档 doc 的文字：order 为依次要打的页（从 0 起，含各份，
     * null 为全部一份），copies 为份数（显示用），attributes 交给打印服务（可为 null）。
     * 打印时显示“正在打印”对话框，可以取消；结果记在文档的命令记录中。
     */
    public void print(FocusPanel doc, emo.file.print.PrintController task, javax.print.PrintService service, java.awt.print.PageFormat format,
        int[] order, int copies, javax.print.attribute.PrintRequestAttributeSet attributes) {
        emo.file.print.PrintingDialog dialog = new emo.file.print.PrintingDialog(app.getMainFrame(), task);
        dialog.setStatus("正在打印", doc.getDisplayName());
        dialog.setCopies(copies);
        emo.file.print.TextPrintable pages = new emo.file.print.TextPrintable(printText(doc), task, dialog);
        pages.setOrder(order);
        File images = new File(System.getProperty("java.io.tmpdir"), "office-print" + File.separator + doc.getDisplayName() + "-" + System.currentTimeMillis());
        Thread printer = new Thread(() -> {
            try {
                if (service != null) {
                    java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
                    job.setPrintService(service);
                    job.setPrintable(pages, format);
                    job.print(attributes != null ? attributes : new javax.print.attribute.HashPrintRequestAttributeSet());
                } else {
                    emo.file.print.ImagePrinter.print(pages, format, images);
                }
            } catch (Exception e) {
                ErrorLogger.log("PRINT", e);
            }
            javax.swing.SwingUtilities.invokeLater(() -> {
                if (dialog.isShowing()) {
                    dialog.closeAfterPrinting();
                }
                doc.onDialogResult(new Object[] {pages.printed, task.isCancelled(),
                    service != null ? service.getName() : images.getPath()}, PRINT, 0);
            });
        }, "print");
        printer.start();
        dialog.show();
    }

    /**
     * 打印的文字：文字文档的文字，其他文档为文档名。
     */
    public static String printText(FocusPanel doc) {
        return doc.type == FocusPanel.TEXT ? ((DocumentCore) doc.document).getText() : doc.getDisplayName();
    }
}
