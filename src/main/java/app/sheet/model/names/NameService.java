/*
 * Keeps one name list per workbook and answers every name question from it. forContext hands out
 * the shared service, and find, addName, updateName and removeName read or change its entries
 * vector in place. Lookups tie a name to a scope id, -1 for the book or else a sheet index.
 * findName and valueOf go through ReferenceParser and sheetOf to turn reference text into an
 * address and a sheet, which also lets addName reject references that lead nowhere.
 */
package app.sheet.model.names;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.doc.book.NameEntry;

import emo.doors.CellAddress;
import emo.doors.edit.BaseEdit;
import emo.doors.formula.ReferenceParser;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Names defined in a book: finding, adding, changing, deleting, and their values.
 */
public class NameService {
    /**
     * Weak keys let a service be dropped once its workbook is no longer referenced elsewhere.
     */
    private static final Map<Workbook2, NameService> SERVICES = new WeakHashMap<Workbook2, NameService>();

    private final Workbook2 book;

    private final Vector<NameEntry> entries = new Vector<NameEntry>();

    private NameService(Workbook2 book) {
        this.book = book;
    }

    /**
     * Names of book book.
     */
    public static synchronized NameService forContext(Workbook2 book) {
        // synchronized guards the shared WeakHashMap; the first call for a book creates its
        // service, and later calls return the same one.
        return SERVICES.computeIfAbsent(book, NameService::new);
    }

    /**
     * All names, in the order defined.
     */
    public Vector<NameEntry> getEntries() {
        // Returns the live vector, not a copy, so adding or removing through it changes the book's
        // names.
        return entries;
    }

    /**
     * Name name (ignoring case) of scope sheet (-1 the book), null if none.
     */
    public NameEntry find(String name, int sheet) {
        for (NameEntry e : entries) {
            // The scope must match exactly, so a book-scope name (-1) and a sheet-scope name with
            // the same spelling are separate entries.
            if (e.getName().equalsIgnoreCase(name) && e.getId() == sheet) {
                return e;
            }
        }
        return null;
    }

    /**
     * Whether a name can be used: starts with a letter, Chinese character or underscore, holds only letters, digits, Chinese characters, underscores and dots, and does not look like a cell reference.
     */
    public static boolean isValidName(String name) {
        // Fitting the pattern is not enough: text that parses as a reference in either parse mode
        // is refused.
        return name != null && name.matches("[\\p{L}_\\\\][\\p{L}\\p{N}_.]*") && ReferenceParser.parse(name) == null
            && ReferenceParser.parse(name, true) == null;
    }

    /**
     * Defines a name; false if the name cannot be used, the same scope has the name, or the reference is invalid.
     */
    public boolean addName(String name, int sheet, String refersTo, String comment) {
        // The reference is checked through findName on the active sheet, so it may be a cell
        // reference whose sheet exists or the name of another defined name.
        if (!isValidName(name) || find(name, sheet) != null || findName(book.getActiveSheet(), refersTo) == null) {
            return false;
        }
        entries.add(new NameEntry(name, sheet, refersTo, comment));
        return true;
    }

    /**
     * Changes the reference and comment of name name of scope scope (sheet name, null for the book); false if there is no such name.
     */
    public static boolean updateName(Workbook2 book, String name, String scope, String refersTo, String comment, Object options) {
        int sheet = -1;
        // The last sheet named exactly scope wins; when scope is null or no sheet has that name,
        // sheet stays -1 and the book-scope name is looked up.
        for (int i = 0; scope != null && i < book.getSheetCount(); i++) {
            sheet = book.getSheet(i).getName().equals(scope) ? i : sheet;
        }
        NameEntry e = forContext(book).find(name, sheet);
        if (e == null) {
            return false;
        }
        // The stored reference always starts with =, so A1 becomes =A1.
        e.setRefersTo(refersTo.startsWith("=") ? refersTo : "=" + refersTo);
        e.setComment(comment);
        return true;
    }

    /**
     * Deletes name index and returns an edit that undoes the deletion.
     */
    public BaseEdit removeName(int index) {
        NameEntry e = entries.remove(index);
        return new BaseEdit() {
            @Override
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                // Reinserting at the old index, capped at the current size, puts the name back
                // where it was, or at the end if the list has since shrunk.
                entries.add(Math.min(index, entries.size()), e);
                return true;
            }

            @Override
            public boolean redo() {
                // remove(e) drops the same entry again; it returns false, and so does redo, if the
                // entry is no longer in the list.
                return super.redo() && entries.remove(e);
            }
        };
    }

    /**
     * Table of the name manager: [0] {name, scope sheet name (null for the book), comment, value} of each name, [1] references, [2] name indexes.
     */
    public Vector<?>[] getNames(boolean all) {
        Vector<Object> rows = new Vector<Object>(), refs = new Vector<Object>(), index = new Vector<Object>();
        for (int i = 0; i < entries.size(); i++) {
            NameEntry e = entries.get(i);
            rows.add(new String[] {e.getName(), e.getId() < 0 ? null : book.getSheet(e.getId()).getName(),
                e.getComment() == null ? "" : e.getComment(), valueOf(e)});
            refs.add(e.getRefersTo());
            // Holds the position in entries, so a row of the table can be passed to removeName.
            index.add(i);
        }
        return new Vector<?>[] {rows, refs, index};
    }

    /**
     * Value of a name: the value of a single cell, {"a",1;"c",2} for a range, #REF! for an invalid reference.
     */
    private String valueOf(NameEntry e) {
        CellAddress a = ReferenceParser.parse(e.getRefersTo());
        AuthorInfo sheet = a == null ? null : sheetOf(a);
        if (sheet == null) {
            return "#REF!";
        }
        if (a.getEndRow() < 0) {
            Object v = sheet.getCellValue(a.getRow(), a.getCol());
            return app.spreadsheet.engine.calc.Formula.display(v);
        }
        StringBuilder sb = new StringBuilder("{");
        // At most 100 rows and 100 columns are shown: for rows 0 to 499 the loop stops after row
        // 99.
        for (int r = a.getRow(); r <= a.getEndRow() && r < a.getRow() + 100; r++) {
            for (int c = a.getCol(); c <= a.getEndCol() && c < a.getCol() + 100; c++) {
                Object v = sheet.getCellValue(r, c);
                // Text is quoted; numbers and logical values stand as they are shown
                String shown = app.spreadsheet.engine.calc.Formula.display(v);
                // The first cell gets no separator, each later cell in a row gets a comma, and
                // each row after the first starts with a semicolon.
                sb.append(c > a.getCol() ? "," : r > a.getRow() ? ";" : "")
                    .append(v instanceof Number || v instanceof Boolean ? shown : '"' + shown + '"');
            }
        }
        return sb.append('}').toString();
    }

    /**
     * Sheet of reference a (the current sheet when no sheet name is written), null if there is no such sheet.
     */
    private AuthorInfo sheetOf(CellAddress a) {
        for (int i = 0; a.getSheetName() != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equalsIgnoreCase(a.getSheetName())) {
                return book.getSheet(i);
            }
        }
        // A sheet name that no sheet matches gives null, which valueOf shows as #REF! and findName
        // treats as no reference.
        return a.getSheetName() == null ? book.getActiveSheet() : null;
    }

    /**
     * Interprets text on sheet sheet: the address a reference or a name's reference points to; null if neither.
     */
    public static Object findName(AuthorInfo sheet, String text) {
        CellAddress a = ReferenceParser.parse(text);
        if (a != null) {
            return forContext(sheet.getWorkbook()).sheetOf(a) == null ? null : a;
        }
        // Text that is not a reference is trimmed and a leading = is dropped before it is taken as
        // a name, so =Total and Total find the same name.
        String to = refersTo(sheet, text == null ? "" : text.trim().replaceFirst("^=", ""));
        return to == null ? null : ReferenceParser.parse(to);
    }

    /**
     * Reference of name name on sheet sheet (first the sheet's scope, then the book's); null if none.
     */
    public static String refersTo(AuthorInfo sheet, String name) {
        NameService s = forContext(sheet.getWorkbook());
        NameEntry e = s.find(name, sheet.getSheetIndex());
        e = e != null ? e : s.find(name, -1);
        return e == null ? null : e.getRefersTo();
    }
}
