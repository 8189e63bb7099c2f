/*
 * Keeps the scenarios of one worksheet in a single list cached on the sheet, so every caller of
 * of() shares the same instance. add rejects duplicate names and lets ScenarioModel snapshot the
 * changing cells. createSummary briefly shows each scenario on the sheet, copies the cells into a
 * new sheet, and then restores them. merge copies scenarios from a same-named sheet in another
 * open workbook. cells is the address parser shared with ScenarioModel, and it turns an unusable
 * address into IllegalArgumentException.
 */
package emo.interfaces.ss.ma;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.Document2;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Scenarios on a worksheet (kept in sheet attribute 33), in the order added.
 */
public class ScenarioCollection {
    /**
     * This is the key under which of() stores the collection on the sheet; any other object stored
     * under it would make the cast in of() fail.
     */
    static final int PROPERTY = 33;

    private final AuthorInfo sheet;

    private final List<ScenarioModel> list = new ArrayList<ScenarioModel>();

    private ScenarioCollection(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    /** Scenarios of sheet. */
    public static ScenarioCollection of(AuthorInfo sheet) {
        // Creates the collection on first use and caches it, so repeated calls for one sheet
        // return the same object and the same scenarios.
        ScenarioCollection c = (ScenarioCollection) sheet.getProperty(PROPERTY);
        if (c == null) {
            c = new ScenarioCollection(sheet);
            sheet.setProperty(PROPERTY, c);
        }
        return c;
    }

    /**
     * Range {sheet, first row, first col, last row, last col} at address on sheet; throws IllegalArgumentException when
     * not a range.
     */
    static int[] cells(AuthorInfo sheet, String address) {
        // The parsed array is read as {sheet, first row, first col, last row, last col}; a null
        // address skips parsing and fails the same way as an unparseable one.
        int[] r = address == null ? null : Formula.parseRef(address, sheet.getBook(), sheet);
        if (r == null) {
            throw new IllegalArgumentException("不是单元格区域: " + address);
        }
        return r;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Adds a scenario (values are the changing cells' current values); throws IllegalArgumentException when the name
     * exists.
     */
    public ScenarioModel add(String name, String address, String comment) {
        // Names are compared with equals, so the check is exact and case-sensitive; "Plan" and
        // "plan" can both exist.
        if (indexOf(name) >= 0) {
            throw new IllegalArgumentException("方案名已存在: " + name);
        }
        // The constructor checks the address before anything is added to the list and records the
        // cells' current values.
        ScenarioModel s = new ScenarioModel(sheet, name, address, comment);
        list.add(s);
        return s;
    }

    /** The scenario named name, or null. */
    public ScenarioModel getByName(String name) {
        int i = indexOf(name);
        return i < 0 ? null : list.get(i);
    }

    /** Scenario index (from 0); throws IndexOutOfBoundsException when out of range. */
    public ScenarioModel getAt(int index) {
        return list.get(index);
    }

    public int indexOf(String name) {
        for (int i = 0; i < list.size(); i++) {
            // The first exact match wins; duplicates cannot arise through add, which refuses an
            // existing name.
            if (list.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Removes and returns the scenario named name, or null. */
    public ScenarioModel remove(String name) {
        int i = indexOf(name);
        return i < 0 ? null : list.remove(i);
    }

    /**
     * Adds a "方案摘要" sheet at the end of the workbook ("方案摘要 2"... when taken): first column the addresses of the
     * changing cells and result cells (address), then one column per scenario with their values while it is shown.
     * Afterwards the changing cells get their old values back.
     */
    public void createSummary(String address) {
        Workbook2 book = sheet.getBook();
        String name = "方案摘要";
        // Tries "方案摘要", then "方案摘要 2", "方案摘要 3" and so on, until the name is not among the
        // workbook's sheet names.
        for (int n = 2; java.util.Arrays.asList(book.getSheetNames()).contains(name); n++) {
            name = "方案摘要 " + n;
        }
        AuthorInfo summary = book.addSheet(name);
        summary.setCellText(0, 0, "方案摘要");
        for (int i = 0; i < list.size(); i++) {
            ScenarioModel s = list.get(i);
            // Snapshot of the live cells, taken before show() overwrites them, so the sheet can be
            // restored after this scenario's column is written.
            String[] saved = s.current();
            summary.setCellText(0, i + 1, s.getName());
            s.show();
            // Row 0 holds the titles, so data starts at row 1, and row keeps counting across both
            // ranges. For example, changing cells A1:A2 and results B5 fill rows 1 and 2 with A1
            // and A2, and row 3 with B5.
            int row = 1;
            // Each scenario walks its own changing cells, so scenarios of different shape can
            // write different addresses into the same row; the first column keeps the last
            // scenario's addresses.
            for (String ref : new String[] {s.getChangingCellsAddress(), address}) {
                int[] r = cells(sheet, ref);
                for (int y = r[1]; y <= r[3]; y++) {
                    // Cells run row by row and left to right, the same order in which
                    // ScenarioModel stores its values.
                    for (int x = r[2]; x <= r[4]; x++, row++) {
                        summary.setCellText(row, 0, Formula.rangeText(y, x, y, x, true));
                        Object v = sheet.getCellValue(y, x);
                        // A formula cell contributes its computed value rather than its formula,
                        // and an empty cell becomes "".
                        summary.setCellText(row, i + 1, v == null ? "" : String.valueOf(v instanceof app.model.sheet.FormulaCell ? ((app.model.sheet.FormulaCell) v).getValue() : v));
                    }
                }
            }
            // Keeps the scenario's values, swaps in the snapshot so show() puts back the old cell
            // contents, then restores the scenario's values so the model ends unchanged.
            String[] values = s.getValues();
            s.setValues(saved);
            s.show();
            s.setValues(values);
        }
        // The window is refreshed once, after all scenarios, and only when the book has one.
        if (book.getWindow() != null) {
            book.getWindow().refresh();
        }
    }

    /**
     * Copies the scenarios of sheet sheetName in open workbook bookName (name or full path) here (skipping same names).
     */
    public void merge(String bookName, String sheetName) {
        // Searches every open document window; a workbook matches by its display name or by its
        // file path.
        for (FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            Document2 doc = Document2.of(window, "");
            if (window.document instanceof Workbook2 && (bookName.equals(window.getDisplayName()) || bookName.equals(doc.getFilePath()))) {
                Workbook2 book = (Workbook2) window.document;
                for (int i = 0; i < book.getSheetCount(); i++) {
                    // Skips this collection's own sheet, so merging a sheet into itself adds
                    // nothing; every other same-named sheet in a matching book contributes.
                    if (book.getSheet(i).getName().equals(sheetName) && book.getSheet(i) != sheet) {
                        for (ScenarioModel s : of(book.getSheet(i)).list) {
                            // Names already here win: a scenario with the same name is neither
                            // copied nor changed.
                            if (indexOf(s.getName()) < 0) {
                                // add parses the source address against this sheet and records
                                // this sheet's current values; the source scenario's values then
                                // overwrite them.
                                ScenarioModel copy = add(s.getName(), s.getChangingCellsAddress(), s.getComment());
                                copy.setValues(s.getValues());
                                copy.setHidden(s.isHidden());
                                copy.setLocked(s.isLocked());
                            }
                        }
                    }
                }
            }
        }
    }
}
