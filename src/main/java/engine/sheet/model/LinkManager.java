package engine.sheet.model;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.ui.sheetchooser.SheetChooserDialog;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * External links of a workbook: a cell holds the value of a cell on a sheet (source) in another workbook (location, by name),
 * taken from the open source workbook on update.
 */
public class LinkManager {
    private static final Map<Workbook2, LinkManager> MANAGERS = new WeakHashMap<Workbook2, LinkManager>();

    /** Linked cells: {source workbook name, source sheet name, sheet of this workbook, row, column, source row, source column}. */
    private final List<Object[]> cells = new ArrayList<Object[]>();

    /**
     * Links of workbook book.
     */
    public static synchronized LinkManager of(Workbook2 book) {
        return MANAGERS.computeIfAbsent(book, b -> new LinkManager());
    }

    /**
     * Links cell (row, col) of sheet to cell (srcRow, srcCol) of sheet source in workbook location, and takes its current value.
     */
    public void addLink(String location, String source, AuthorInfo sheet, int row, int col, int srcRow, int srcCol) {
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
        Vector<String[]> links = new Vector<String[]>();
        for (Object[] c : cells) {
            boolean known = false;
            for (String[] l : links) {
                known |= l[0].equals(c[0]) && l[1].equals(c[1]);
            }
            if (!known) {
                links.add(new String[] {(String) c[0], (String) c[1], getStatus((String) c[0], (String) c[1])});
            }
        }
        return links;
    }

    private static Workbook2 book(String location) {
        for (FocusPanel w : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (w.document instanceof Workbook2 && ((Workbook2) w.document).getName().equals(location)) {
                return (Workbook2) w.document;
            }
        }
        return null;
    }

    private static AuthorInfo sourceSheet(String location, String source) {
        Workbook2 book = book(location);
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equals(source)) {
                return book.getSheet(i);
            }
        }
        return null;
    }

    /**
     * Status of a link: source workbook not open, source sheet missing, "正常" if the values match the source, else "未知".
     */
    public String getStatus(String location, String source) {
        if (book(location) == null) {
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
        return "正常";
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
     * Updates the linked cells from the source sheet and returns the sheet name used; if the source sheet is missing, asks the user to pick another in the source workbook; null if cancelled.
     */
    public String updateValue(String location, String source) {
        Workbook2 book = book(location);
        if (book == null) {
            return null;
        }
        String name = source;
        if (sourceSheet(location, source) == null) {
            name = new SheetChooserDialog(AppContext2.getInstance(null).getMainFrame(), book, source).getSelectedName();
            if (name == null || name.isEmpty()) {
                return null;
            }
            relink(location, source, name);
        }
        AuthorInfo from = sourceSheet(location, name);
        for (Object[] c : linked(location, name)) {
            ((AuthorInfo) c[2]).setCellValue((Integer) c[3], (Integer) c[4], from.getCellValue((Integer) c[5], (Integer) c[6]));
        }
        return name;
    }

    private void relink(String location, String source, String name) {
        for (Object[] c : linked(location, source)) {
            c[1] = name;
        }
    }

    /**
     * Changes a link's source: picks another sheet in the open source workbook and updates the values. Returns the new {location, source, whether the source sheet exists};
     * null if the source workbook is not open or the user cancels.
     */
    public String[] changeSource(String location, String source) {
        Workbook2 book = book(location);
        if (book == null) {
            return null;
        }
        String name = new SheetChooserDialog(AppContext2.getInstance(null).getMainFrame(), book, source).getSelectedName();
        if (name == null || name.isEmpty()) {
            return null;
        }
        relink(location, source, name);
        updateValue(location, name);
        return new String[] {location, name, String.valueOf(sourceSheet(location, name) != null)};
    }

    /**
     * Breaks the link: cells keep their current values and no longer follow the source.
     */
    public void breakLink(String location, String source) {
        cells.removeAll(linked(location, source));
    }

    /**
     * Opens the source: activates the source workbook's window and shows the source sheet.
     */
    public void openSource(String location, String source) {
        Workbook2 book = book(location);
        AuthorInfo sheet = sourceSheet(location, source);
        if (book != null && book.getWindow() != null) {
            if (sheet != null) {
                book.setActiveSheet(sheet.getSheetIndex());
            }
            AppContext2.getInstance(null).activate(book.getWindow());
            book.getWindow().refresh();
        }
    }
}
