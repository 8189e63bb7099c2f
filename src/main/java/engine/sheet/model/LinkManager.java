/*
 * Tracks two kinds of links from one workbook to others: explicit cell links stored in cells, and
 * formula references found on demand by scanning formula text with EXTERNAL. Both are grouped into
 * (location, source sheet) pairs, which getLinks lists and which getStatus, updateValue,
 * changeSource, breakLink and openSource act on. Source workbooks come from source, which prefers
 * an open window matched by name and otherwise reads the file once into a cached workbook;
 * updateValue drops that cache entry so the file is read again.
 */
package engine.sheet.model;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;
import app.ui.sheetchooser.SheetChooserDialog;

import emo.system.AppCommands;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * External links of a workbook: a cell holds the value of a cell on a sheet (source) in another workbook (location, by name),
 * taken from the open source workbook on update; and formulas of the workbook that refer to a sheet of another workbook
 * ([file]Sheet1!A1, 'path[file]Sheet1'!A1), which take their values from it as they are calculated.
 */
public class LinkManager {
    /**
     * One manager per workbook, created on the first call to of; keys are weak, so the entry of a
     * discarded workbook can be dropped.
     */
    private static final Map<Workbook2, LinkManager> MANAGERS = new WeakHashMap<Workbook2, LinkManager>();

    /** A reference to another workbook in formula text: groups path, file and sheet when quoted, else file and sheet. */
    private static final Pattern EXTERNAL = Pattern.compile("'([^'\\[]*)\\[([^\\]]+)\\]([^']+)'!|\\[([^\\]]+)\\]([^\\s!'\"(),+\\-*/&^=<>]+)!");

    /** Workbook files read for references to them, by path: {time of the file, workbook}. */
    private static final Map<String, Object[]> FILES = new HashMap<String, Object[]>();

    /** The workbook of these links (weak, so that the map above lets a closed workbook go). */
    private final java.lang.ref.WeakReference<Workbook2> owner;

    /** Linked cells: {source workbook name, source sheet name, sheet of this workbook, row, column, source row, source column}. */
    private final List<Object[]> cells = new ArrayList<Object[]>();

    /**
     * Links of workbook book.
     */
    public static synchronized LinkManager of(Workbook2 book) {
        // Synchronized, so concurrent callers for the same workbook get the same manager.
        return MANAGERS.computeIfAbsent(book, LinkManager::new);
    }

    private LinkManager(Workbook2 owner) {
        this.owner = new java.lang.ref.WeakReference<Workbook2>(owner);
    }

    /**
     * Links cell (row, col) of sheet to cell (srcRow, srcCol) of sheet source in workbook location, and takes its current value.
     */
    public void addLink(String location, String source, AuthorInfo sheet, int row, int col, int srcRow, int srcCol) {
        // The tuple is stored even when the source cannot be found; the cell then keeps its
        // current value until an update.
        Object[] cell = {location, source, sheet, row, col, srcRow, srcCol};
        cells.add(cell);
        AuthorInfo from = sourceSheet(location, source);
        if (from != null) {
            sheet.setCellValue(row, col, from.getCellValue(srcRow, srcCol));
        }
    }

    /**
     * Links {location, source, status}, one per source sheet.
     */
    public Vector<String[]> getLinks() {
        Set<List<String>> sources = new LinkedHashSet<List<String>>();
        for (Object[] c : cells) {
            // A LinkedHashSet of two-element lists removes duplicate pairs and keeps first-seen
            // order, with cell links before formula references.
            sources.add(Arrays.asList((String) c[0], (String) c[1]));
        }
        for (Object[] f : formulas()) {
            sources.add(Arrays.asList((String) f[4], (String) f[5]));
        }
        Vector<String[]> links = new Vector<String[]>();
        for (List<String> l : sources) {
            // Status is computed for each pair and may read a source file.
            links.add(new String[] {l.get(0), l.get(1), getStatus(l.get(0), l.get(1))});
        }
        return links;
    }

    /**
     * The workbook of location, a file name or path: an open workbook of that name (with or without its extension), else the file
     * read as the program reads a workbook from text (again by updateValue); null when neither.
     */
    public static Workbook2 source(String location) {
        String file = new File(location).getName();
        emo.system.MainFrame frame = AppContext2.getInstance(null).getMainFrame();
        for (FocusPanel w : frame == null ? new FocusPanel[0] : frame.getDocumentWindows()) {
            String name = w.document instanceof Workbook2 ? ((Workbook2) w.document).getName() : null;
            // Matches the full location, its file name, or the file name without its last
            // extension: for "/data/b.xls" a workbook named "b.xls" or "b" matches.
            if (location.equals(name) || file.equals(name) || file.replaceFirst("\\.[^.]*$", "").equals(name)) {
                return (Workbook2) w.document;
            }
        }
        File path = new File(location).getAbsoluteFile();
        if (!path.isFile()) {
            return null;
        }
        // Each path is read once; later calls reuse the same workbook until updateValue removes
        // the entry.
        Object[] read = FILES.get(path.getPath());
        if (read == null) {
            Workbook2 book = new Workbook2(path.getName());
            book.addSheet("Sheet1");
            book.setFile(path);
            try {
                // The file's lines fill the single sheet "Sheet1"; a read failure returns null and
                // caches nothing.
                AppCommands.fillSheet(book, Files.readAllLines(path.toPath()));
            } catch (IOException e) {
                return null;
            }
            read = new Object[] {path.lastModified(), book};
            FILES.put(path.getPath(), read);
        }
        return (Workbook2) read[1];
    }

    /** References of the book's formulas to other workbooks: {sheet, row, column, formula cell, location, source sheet}. */
    private List<Object[]> formulas() {
        List<Object[]> list = new ArrayList<Object[]>();
        for (AuthorInfo sheet : owner.get().getSheets()) {
            // Iterates over a copied list of the entries, not over the live map.
            for (Map.Entry<Long, Object> e : new ArrayList<Map.Entry<Long, Object>>(sheet.getCells().entrySet())) {
                if (e.getValue() instanceof FormulaCell) {
                    Matcher m = EXTERNAL.matcher(((FormulaCell) e.getValue()).getFormula());
                    for (String[] p; m.find();) {
                        p = parts(m);
                        // Cell keys pack the row into the high 32 bits and the column into the low
                        // 32: key (3L << 32) | 7 gives row 3, column 7. The location is path plus
                        // file, e.g. "/data/" + "b.xls".
                        list.add(new Object[] {sheet, (int) (e.getKey() >> 32), (int) (long) e.getKey(), e.getValue(), p[0] + p[1], p[2]});
                    }
                }
            }
        }
        return list;
    }

    /** {path, file, sheet} of the reference to another workbook that m found. */
    private static String[] parts(Matcher m) {
        // group(2) is set only for the quoted form; the unquoted form has no path, so an empty one
        // is used.
        return m.group(2) != null ? new String[] {m.group(1), m.group(2), m.group(3)} : new String[] {"", m.group(4), m.group(5)};
    }

    /** The references of the book's formulas to sheet source of workbook location. */
    private List<Object[]> formulas(String location, String source) {
        List<Object[]> list = formulas();
        // Keeps only the entries whose location and sheet both match exactly as strings.
        list.removeIf(f -> !f[4].equals(location) || !f[5].equals(source));
        return list;
    }

    private static AuthorInfo sourceSheet(String location, String source) {
        Workbook2 book = source(location);
        // book != null in the loop condition skips the loop when no workbook was found, so null is
        // returned.
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equals(source)) {
                return book.getSheet(i);
            }
        }
        return null;
    }

    /**
     * Status of a link: source workbook not open, source sheet missing, "正常" if the values match the source (a workbook file has not
     * changed since it was read), else "未知".
     */
    public String getStatus(String location, String source) {
        // Checks run in order: the workbook, then the sheet, then each linked cell's value against
        // its source cell, then the cached file time.
        if (source(location) == null) {
            return "错误:未找到源文件";
        }
        AuthorInfo from = sourceSheet(location, source);
        if (from == null) {
            return "错误:未找到工作表";
        }
        for (Object[] c : linked(location, source)) {
            Object v = ((AuthorInfo) c[2]).getCellValue((Integer) c[3], (Integer) c[4]);
            if (!java.util.Objects.equals(v, from.getCellValue((Integer) c[5], (Integer) c[6]))) {
                return "未知";
            }
        }
        // A workbook file changed since it was read
        Object[] read = FILES.get(new File(location).getAbsolutePath());
        // Only a cached file is checked; a workbook found in an open window has no entry here and
        // passes. A cached time that differs from the file's current lastModified gives "未知".
        return read != null && (Long) read[0] != new File(location).getAbsoluteFile().lastModified() ? "未知" : "正常";
    }

    private List<Object[]> linked(String location, String source) {
        List<Object[]> list = new ArrayList<Object[]>();
        for (Object[] c : cells) {
            if (c[0].equals(location) && c[1].equals(source)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Updates the linked cells from the source sheet (a workbook file is read again), calculates the formulas again and returns the sheet name used; if the source sheet is missing, asks the user to pick another in the source workbook; null if cancelled.
     */
    public String updateValue(String location, String source) {
        // Removing the cache entry first makes source read a file-backed workbook again.
        FILES.remove(new File(location).getAbsolutePath());
        Workbook2 book = source(location);
        if (book == null) {
            return null;
        }
        String name = source;
        // When the sheet is gone, the chosen sheet replaces it in every matching cell link and
        // formula before values are copied, so linked(location, name) then finds those cells.
        if (sourceSheet(location, source) == null) {
            name = new SheetChooserDialog(AppContext2.getInstance(null).getMainFrame(), book, source).getSelectedName();
            if (name == null || name.isEmpty()) {
                return null;
            }
            relink(location, source, location, name);
        }
        AuthorInfo from = sourceSheet(location, name);
        // Values are copied cell by cell from the source sheet; afterwards the whole book is
        // recalculated so that formulas see the new values.
        for (Object[] c : linked(location, name)) {
            ((AuthorInfo) c[2]).setCellValue((Integer) c[3], (Integer) c[4], from.getCellValue((Integer) c[5], (Integer) c[6]));
        }
        app.spreadsheet.engine.calc.Formula.recalculate(owner.get());
        owner.get().refresh();
        return name;
    }

    /** Points the links to sheet source of workbook location at sheet name of workbook to. */
    private void relink(String location, String source, String to, String name) {
        for (Object[] c : linked(location, source)) {
            c[0] = to;
            c[1] = name;
        }
        // Splits the new location into folder and file name: "/data/b.xls" gives path "/data/" and
        // file "b.xls".
        String file = new File(to).getName(), path = to.substring(0, to.length() - file.length());
        for (Object[] f : formulas(location, source)) {
            Matcher m = EXTERNAL.matcher(((FormulaCell) f[3]).getFormula());
            StringBuffer text = new StringBuffer();
            for (String[] p; m.find();) {
                p = parts(m);
                if ((p[0] + p[1]).equals(location) && p[2].equals(source)) {
                    // Matching references are rewritten in quoted form, e.g.
                    // '/data/[b.xls]Sheet2'!; other references and the surrounding text are copied
                    // unchanged by the later appendReplacement calls and appendTail.
                    m.appendReplacement(text, Matcher.quoteReplacement("'" + path + "[" + file + "]" + name + "'!"));
                }
            }
            ((AuthorInfo) f[0]).setCellValue((Integer) f[1], (Integer) f[2], m.appendTail(text).toString());
        }
    }

    /**
     * Changes a link's source: asks for another workbook, an open one or a workbook file, points the link at the same sheet there
     * and updates the values when that sheet exists. Returns the new {location, source, whether the source sheet exists}; null if
     * the user cancels.
     */
    public String[] changeSource(String location, String source) {
        String to = chooseWorkbook(location);
        // Also returns null when the chosen name or file does not resolve to a workbook; nothing
        // is relinked then.
        if (to == null || source(to) == null) {
            return null;
        }
        // The sheet name is kept; only the workbook changes.
        relink(location, source, to, source);
        owner.get().refresh();
        boolean found = sourceSheet(to, source) != null;
        if (found) {
            updateValue(to, source);
        }
        // The third item is "true" or "false".
        return new String[] {to, source, String.valueOf(found)};
    }

    /** Asks for a workbook in place of location: an open workbook, or a workbook file (浏览...); null if cancelled. */
    private String chooseWorkbook(String location) {
        emo.system.MainFrame frame = AppContext2.getInstance(null).getMainFrame();
        List<String> names = new ArrayList<String>();
        for (FocusPanel w : frame.getDocumentWindows()) {
            if (w.document instanceof Workbook2 && w.document != owner.get()) {
                names.add(((Workbook2) w.document).getName());
            }
        }
        names.add("浏览...");
        Object to = javax.swing.JOptionPane.showInputDialog(frame, "源工作簿（打开的工作簿或工作簿文件）：", "更改源",
            javax.swing.JOptionPane.QUESTION_MESSAGE, null, names.toArray(), names.get(0));
        // A cancelled input dialog returns null, which is not the browse item, so null is
        // returned.
        if (!"浏览...".equals(to)) {
            return (String) to;
        }
        // The file chooser opens in the folder of the current location.
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(new File(location).getAbsoluteFile().getParentFile());
        chooser.setDialogTitle("更改源");
        return chooser.showOpenDialog(frame) == javax.swing.JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
    }

    /**
     * Breaks the link: cells keep their current values and no longer follow the source (formulas referring to it become their values).
     */
    public void breakLink(String location, String source) {
        // Cell links are dropped from the list, and their cells keep whatever value they hold.
        cells.removeAll(linked(location, source));
        // Each formula cell that refers to the source is overwritten with its last result.
        for (Object[] f : formulas(location, source)) {
            ((AuthorInfo) f[0]).setCellValue((Integer) f[1], (Integer) f[2], ((FormulaCell) f[3]).getResult());
        }
    }

    /**
     * Opens the source: activates the source workbook's window (a workbook read from its file gets one) and shows the source sheet.
     */
    public void openSource(String location, String source) {
        Workbook2 book = source(location);
        AuthorInfo sheet = sourceSheet(location, source);
        // A workbook read from a file has no window, so it is opened in a new sheet window first.
        if (book != null && book.getWindow() == null) {
            // A workbook read from its file opens in a window of its own
            AppContext2.getInstance(null).open(FocusPanel.SHEET, book, book.getName());
        }
        if (book != null && book.getWindow() != null) {
            if (sheet != null) {
                // When the sheet is missing, the workbook's window still activates, on its current
                // sheet.
                book.setActiveSheet(sheet.getSheetIndex());
            }
            AppContext2.getInstance(null).activate(book.getWindow());
            book.getWindow().refresh();
        }
    }
}
