/*
 * Runs the main window's file commands on the active document window: close, save, save as,
 * options and about, plus PDF and OFD export, printing and opening text files. getAction builds a
 * fresh Swing action on each call, and that action reads the active document only when it is
 * performed; save paths end in saveAs, which branches on document type. Export and print first
 * store the chosen options in the document's command record through onDialogResult, then write on
 * a background thread while a dialog is up, and report failures or results back on the event
 * thread. exportText turns every document kind into the plain text that both of them use.
 */
package emo.system;

import app.convert.EncodingChooserDialog;
import app.pdf.export.OfdOutput;
import app.pdf.export.OfdSaveDialog;
import app.pdf.export.PdfExportDialog;
import app.pdf.export.PdfExportDialog2;
import app.pdf.export.PdfOutput;
import app.document.model.core.DocumentCore;
import app.slideshow.document.DocumentContext;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.Document2;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

/**
 * File commands of the program (for the backstage tab buttons): 2 close, 4 save, 6 save as, 190 options, 281 about. null for
 * commands the program lacks. Text documents are written as text files in the encoding chosen in EncodingChooserDialog.
 */
public class AppCommands {
    private final AppContext2 app;

    AppCommands(AppContext2 app) {
        this.app = app;
    }

    /**
     * Action of command id, null when the program lacks it.
     */
    public Action getAction(int id) {
        // Any other id gives null rather than an action that does nothing.
        if (id != 2 && id != 4 && id != 6 && id != 190 && id != 281) {
            return null;
        }
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Read when the action fires, not when getAction is called, so one action always
                // works on the current window.
                FocusPanel doc = app.getActiveDocument();
                if (id == 281) {
                    MainMenus.showNotice(app.getMainFrame());
                    return;
                }
                if (id == 190) {
                    // Options also open without a document; the dialog then gets type 3 and a null
                    // document.
                    new emo.system.options.OptionDialog(app, app.getMainFrame(), true, doc == null ? 3 : doc.type, doc, -1);
                    return;
                }
                // Close and the save commands need a document; with none, the action does nothing.
                if (doc == null) {
                    return;
                }
                if (id == 2) {
                    app.getAppManager().closeEntry(doc, app.getAppManager().findEntry(doc), false);
                } else if (id == 4 && !Document2.of(doc, "").isNew()) {
                    // Save on a document that already has a file writes to that file. A new
                    // document falls through to the save-as branches below, as does id 6.
                    saveAs(doc, Document2.of(doc, "").getFilePath());
                } else if (doc.type == FocusPanel.SLIDES) {
                    // Presentations use their own save-as flow.
                    SlideInputs.saveAs(app.getMainFrame(), doc);
                } else {
                    // Every other type gets a file chooser. Only a trailing lowercase ".txt" is
                    // stripped before ".txt" is added, so "notes.txt" stays "notes.txt", "Book1"
                    // becomes "Book1.txt" and "A.TXT" becomes "A.TXT.txt".
                    JFileChooser chooser = new JFileChooser();
                    chooser.setSelectedFile(new File(doc.getDisplayName().replaceAll("\\.txt$", "") + ".txt"));
                    if (chooser.showSaveDialog(app.getMainFrame()) == JFileChooser.APPROVE_OPTION) {
                        // A workbook reaches saveAs here too, and saveAs only reports on the
                        // status bar that it is not written.
                        saveAs(doc, chooser.getSelectedFile().getAbsolutePath());
                    }
                }
            }
        };
    }

    /**
     * Saves doc to file path: a presentation is written by its model as .pptx (command DocumentContext.SAVE_PPTX); a
     * text document is written as a text file after the user picks an encoding, then path is its file and is added to
     * the recent list. Workbooks are not written (status bar says so). Returns whether written.
     */
    public boolean saveAs(FocusPanel doc, String path) {
        if (doc.type == FocusPanel.SLIDES) {
            // Appends .pptx unless the path already ends with it in any letter case: "deck"
            // becomes "deck.pptx", and "Deck.PPTX" is kept.
            String file = path.toLowerCase().endsWith(".pptx") ? path : path + ".pptx";
            // Only a Boolean TRUE answer counts as saved; null or any other result is a failure.
            boolean saved = Boolean.TRUE.equals(doc.onDialogResult(file, DocumentContext.SAVE_PPTX, 0));
            app.getMainFrame().showStatus(saved ? "已保存 " + file : "不能保存 " + file);
            return saved;
        }
        // Anything that is neither slides nor text is refused, with only a status message.
        if (doc.type != FocusPanel.TEXT) {
            app.getMainFrame().showStatus("本程序不把" + doc.getDisplayName() + "写成文件");
            return false;
        }
        EncodingChooserDialog dialog = new EncodingChooserDialog(app.getMainFrame(), path, ((DocumentCore) doc.document).getText(), true);
        // Nothing further happens unless the dialog reports confirmation.
        if (!dialog.isConfirmed()) {
            return false;
        }
        // The path is recorded only after confirmation, so a cancelled save leaves the document's
        // file unchanged.
        Document2.of(doc, "").setFilePath(path);
        // The recent list gets the absolute form of path.
        app.getRecentFileList().add(new File(path).getAbsolutePath());
        app.getMainFrame().showStatus("已保存 " + path);
        return true;
    }

    /**
     * Command numbers in the command record besides the model's: export PDF (data is PdfExportDialog2's options),
     * export OFD (data is [path, options]).
     */
    public static final int EXPORT_PDF = 951, EXPORT_OFD = 952;

    /**
     * Exports doc's content (exportText) as PDF (pdf true) or OFD: file and options are chosen in the options dialog
     * first and kept in the document's command record; PDF is written with progress and cancel in PdfExportDialog.
     */
    public void export(FocusPanel doc, boolean pdf) {
        // Without a document nothing is shown or written.
        if (doc == null) {
            return;
        }
        if (!pdf) {
            OfdSaveDialog dialog = new OfdSaveDialog(app.getMainFrame(), new emo.doors.ChartDocument(doc), true);
            dialog.show();
            // null results mean the OFD dialog was cancelled, and nothing is recorded or written.
            if (dialog.getResults() != null) {
                // Recorded as [path, options] before writing, so the record exists even if writing
                // then fails.
                doc.onDialogResult(new Object[] {dialog.getOutputPath(), dialog.getResults()}, EXPORT_OFD, 0);
                try {
                    // Unlike PDF, OFD is written on the calling thread, with no progress dialog.
                    OfdOutput.write(doc.getDisplayName(), exportText(doc), dialog.getOutputPath(), dialog.getResults());
                } catch (java.io.IOException | RuntimeException e) {
                    // IO and runtime failures both end in exportFailed, which removes the partly
                    // written file.
                    exportFailed("OFD", new File(dialog.getOutputPath()), e);
                }
            }
            return;
        }
        PdfExportDialog2 dialog = new PdfExportDialog2(app.getMainFrame(), new emo.doors.ChartDocument(doc), true);
        dialog.show();
        Object[] options = dialog.getResult();
        // null means the PDF options dialog was cancelled; nothing is recorded then.
        if (options == null) {
            return;
        }
        doc.onDialogResult(options, EXPORT_PDF, 0);
        // The text is gathered here, before the writer thread starts, so that thread works only on
        // this string.
        String text = exportText(doc);
        // options[0] is taken as the output path string.
        File out = new File((String) options[0]);
        PdfExportDialog progress = new PdfExportDialog(app.getMainFrame(), true, 0, 1, out);
        emo.file.print.PrintController task = new emo.file.print.PrintController(app, doc.type);
        // The progress dialog and the writer share the same task object.
        progress.setTask(task);
        progress.setMessage("正在输出 " + out.getName());
        Thread writer = new Thread(() -> {
            try {
                if (!PdfOutput.write(doc.getDisplayName(), text, options, progress, task)) {
                    // A false result from the writer removes the output file without any message.
                    out.delete();
                }
            } catch (java.io.IOException | RuntimeException e) {
                // Failure handling moves to the event thread, since it disposes a dialog and shows
                // a message box.
                javax.swing.SwingUtilities.invokeLater(() -> {
                    progress.dispose();
                    exportFailed("PDF", out, e);
                });
            }
        }, "pdf-export");
        // Started before show, so writing does not wait for the show call to return.
        writer.start();
        progress.show();
    }

    /** After a failed export to out: logs e, deletes what was written and tells the user. */
    private void exportFailed(String kind, File out, Exception e) {
        // Logs under the given kind, deletes the output file and shows message w10851 with the
        // file path as its argument.
        ErrorLogger.log(kind, e);
        out.delete();
        MessageBox.showMessageWithArgs(app.getMainFrame(), "w10851", out.getPath(), "");
    }

    /**
     * Content to export: a text document's text; a workbook's active sheet, its used range row by row (cells split by
     * tabs); a presentation's slides, each slide's texts a line, slides split by an empty line; the document name for others.
     */
    public static String exportText(FocusPanel doc) {
        StringBuilder text = new StringBuilder();
        if (doc.type == FocusPanel.SHEET) {
            app.core.model.AuthorInfo sheet = ((app.core.model.Workbook2) doc.document).getActiveSheet();
            // Bounds start inverted, so a sheet with no cells leaves bottom at -1, the row loop
            // never runs and the result is an empty string.
            int top = Integer.MAX_VALUE, left = Integer.MAX_VALUE, bottom = -1, right = -1;
            for (long key : sheet.getCells().keySet()) {
                // Row is the key's high 32 bits and column its low 32 bits, the same packing
                // CellRangeEdit uses.
                top = Math.min(top, (int) (key >> 32));
                left = Math.min(left, (int) key);
                bottom = Math.max(bottom, (int) (key >> 32));
                right = Math.max(right, (int) key);
            }
            for (int r = top; r <= bottom; r++) {
                for (int c = left; c <= right; c++) {
                    // Every cell of the bounding box is written, and empty ones go through
                    // Formula.display(null). Cells at (1,2) and (3,4) give 3 lines of 3
                    // tab-separated fields.
                    text.append(c > left ? "\t" : "").append(Formula.display(sheet.getCellValue(r, c)));
                }
                // No newline follows the last row.
                text.append(r < bottom ? "\n" : "");
            }
        } else if (doc.type == FocusPanel.SLIDES) {
            app.slide.placeholder.SlideDocument slides = (app.slide.placeholder.SlideDocument) doc.document;
            for (int i = 0; i < slides.getSlideCount(); i++) {
                java.util.List<String> texts = new java.util.ArrayList<String>();
                for (int j = 0; j < slides.getSlide(i).getShapeCount(); j++) {
                    Object data = slides.getSlide(i).getShapeAt(j).getDataByPointer();
                    // Only shapes whose data is ShapeTextData contribute, through the slide's
                    // shown text; all others give "" and are dropped below.
                    String shown = data instanceof app.shape.content.ShapeTextData ? slides.getSlide(i).getShownText(((app.shape.content.ShapeTextData) data).getTextContent()) : "";
                    if (!shown.isEmpty()) {
                        texts.add(shown);
                    }
                }
                // Slides are joined by a blank line even when a slide has no text: slides
                // ["A","B"], [] and ["C"] give "A\nB\n\n\n\nC".
                text.append(i > 0 ? "\n\n" : "").append(String.join("\n", texts));
            }
        } else {
            // A text document returns its text and any other type returns its display name,
            // bypassing the builder.
            return doc.type == FocusPanel.TEXT ? ((DocumentCore) doc.document).getText() : doc.getDisplayName();
        }
        return text.toString();
    }

    /**
     * Opens text file file: EncodingDialog picks the encoding and target program (text, sheet or slides); the text is
     * decoded in that encoding and opened as a new text document (sheet: one row per line, tabs split columns; slides:
     * one slide per non-empty line). null on cancel.
     */
    public FocusPanel openText(File file) {
        String name = file.getName();
        app.convert.EncodingDialog dialog = new app.convert.EncodingDialog(app, app.getMainFrame(), file.getPath(), name, true);
        dialog.show();
        // Any result code other than 0 counts as a cancel and returns null, opening nothing.
        if (dialog.getResultCode() != 0) {
            return null;
        }
        int target = dialog.getTargetType();
        FocusPanel window;
        // Target 0 is text, 1 is a spreadsheet, and any other value is slides.
        if (target == 0) {
            DocumentCore document = new DocumentCore(name);
            dialog.loadIntoDocument(document);
            window = app.open(FocusPanel.TEXT, document, name);
        } else if (target == 1) {
            app.core.model.Workbook2 book = new app.core.model.Workbook2(name);
            book.addSheet("Sheet1");
            // split drops trailing empty strings, so newlines at the end of the file add no empty
            // rows.
            fillSheet(book, java.util.Arrays.asList(dialog.decodeText(false).split("\n")));
            window = app.open(FocusPanel.SHEET, book, name);
        } else {
            app.slide.placeholder.SlideDocument slides = new app.slideshow.document.DocumentContext(name);
            for (String line : dialog.decodeText(false).split("\n")) {
                // Each non-blank line becomes one slide with its text trimmed; blank lines are
                // skipped.
                if (!line.trim().isEmpty()) {
                    slides.addSlide(line.trim());
                }
            }
            // A file with only blank lines still opens, with one empty slide.
            if (slides.getSlideCount() == 0) {
                slides.addSlide("");
            }
            window = app.open(FocusPanel.SLIDES, slides, name);
        }
        // Ties the new window to the file's absolute path, as openDocument does for files opened
        // through the recent list.
        Document2.of(window, file.getAbsolutePath());
        return window;
    }

    /**
     * Puts text lines in the first sheet of book: one row per line, tabs split columns, empty cells stay empty.
     */
    public static void fillSheet(app.core.model.Workbook2 book, java.util.List<String> lines) {
        for (int r = 0; r < lines.size(); r++) {
            // split("\t") drops trailing empty fields: "a\t\tb" fills column 0 and column 2 and
            // sets column 1 to null, while "a\t\t" fills only column 0.
            String[] cells = lines.get(r).split("\t");
            for (int c = 0; c < cells.length; c++) {
                // Always writes to sheet 0, starting at row 0 and column 0.
                book.getSheet(0).setCellValue(r, c, cells[c].isEmpty() ? null : cells[c]);
            }
        }
    }

    /** Print in the command record: data is [pages printed, cancelled, printer name or folder of page images]. */
    public static final int PRINT = 953;

    /**
     * Prints doc's text (exportText) in the page format of its print settings: to the default print service when there
     * is one, otherwise to the image printer (each page written as an image).
     */
    public void print(FocusPanel doc) {
        // Without a document nothing prints.
        if (doc == null) {
            return;
        }
        // Uses the default service (argument false) and the page format from the document's print
        // settings, and prints all pages once, with one copy and no attributes.
        print(doc, new emo.file.print.PrintController(app, doc.type), emo.file.print.PrintServices.getDefaultPrintService2(false),
            emo.file.print.PrintSettings.getInstance(Document2.of(doc, ""), null, doc.type).getPageFormat(), null, 1, null);
    }

    /**
     * Prints doc's text on service (null for the image printer) in format: order lists the pages to print (from 0,
     * copies included, null for all, once), copies is the count (for display), attributes go to the print service (may
     * be null). Shows the "正在打印" dialog, which can cancel; the result is kept in the document's command record.
     */
    public void print(FocusPanel doc, emo.file.print.PrintController task, javax.print.PrintService service, java.awt.print.PageFormat format,
        int[] order, int copies, javax.print.attribute.PrintRequestAttributeSet attributes) {
        // The dialog gets the task, and the task is read again at the end for its cancelled flag.
        emo.file.print.PrintingDialog dialog = new emo.file.print.PrintingDialog(app.getMainFrame(), task);
        dialog.setStatus("正在打印", doc.getDisplayName());
        dialog.setCopies(copies);
        // The text is taken now, on the calling thread; the printer thread works only from this
        // string.
        emo.file.print.TextPrintable pages = new emo.file.print.TextPrintable(exportText(doc), task, dialog);
        pages.setOrder(order);
        // A folder under the temp directory named after the document and the current time in
        // milliseconds, so each print gets its own folder; it is used only when service is null.
        File images = new File(System.getProperty("java.io.tmpdir"), "office-print" + File.separator + doc.getDisplayName() + "-" + System.currentTimeMillis());
        Thread printer = new Thread(() -> {
            try {
                if (service != null) {
                    java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
                    job.setPrintService(service);
                    job.setPrintable(pages, format);
                    // A null attribute set is replaced by an empty one.
                    job.print(attributes != null ? attributes : new javax.print.attribute.HashPrintRequestAttributeSet());
                } else {
                    emo.file.print.ImagePrinter.print(pages, format, images);
                }
            } catch (Exception e) {
                // Errors are only logged; the record below is still written, with the pages
                // printed so far.
                ErrorLogger.log("PRINT", e);
            }
            // Back on the event thread, the dialog is closed if it is still showing, then [pages
            // printed, cancelled, printer name or image folder] is recorded.
            javax.swing.SwingUtilities.invokeLater(() -> {
                if (dialog.isShowing()) {
                    dialog.closeAfterPrinting();
                }
                doc.onDialogResult(new Object[] {pages.printed, task.isCancelled(),
                    service != null ? service.getName() : images.getPath()}, PRINT, 0);
            });
        }, "print");
        // Started before show, so printing does not wait for the show call to return.
        printer.start();
        dialog.show();
    }
}
