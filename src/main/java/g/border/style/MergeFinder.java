/*
 * Keeps a workbook's table styles and answers questions about its lists. The constructor makes
 * three built-in styles. Custom styles sit in a separate list that callers fill through
 * getBorders, and the default style always refers to one of the two lists. Lists themselves live
 * in the workbook's elements vector, which findAll scans and on which applyFormat and
 * checkConflict build. The gallery dialog is rebuilt from both style lists each time it is shown.
 */
package g.border.style;

import app.cell.CellStyleInfo;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.format.menu.CreateTableDialog;
import app.format.menu.FormatMenuItem;

import emo.commonkit.ColorUtil2;
import emo.commonkit.CommandRunner;
import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A workbook's lists and table styles (workbook module 10): finds lists, checks overlaps, detects header rows; built-in and custom table styles, the default style,
 * the table style gallery (window of FormatMenuItem).
 */
public class MergeFinder {
    private final Workbook2 book;
    /**
     * Built-in styles in gallery order; the first is also the fallback default.
     */
    private final List<CellBorderSet> builtIn = new ArrayList<CellBorderSet>();
    /** Custom table styles (can be changed and deleted). */
    private final List<CellBorderSet> borders = new ArrayList<CellBorderSet>();
    /**
     * Never null: it starts as the first built-in style and is reset to it when the custom default
     * is removed.
     */
    private CellBorderSet defaultStyle;
    /**
     * The gallery window, or null before the first showGallery; it is kept so that a second call
     * replaces the window instead of adding another.
     */
    private JDialog gallery;

    public MergeFinder(Workbook2 book) {
        this.book = book;
        builtIn.add(style("\u6d45\u8272 1", new Color(79, 129, 189), new Color(220, 230, 241)));
        builtIn.add(style("\u4e2d\u7b49\u6df1\u6d45 1", new Color(155, 187, 89), new Color(235, 241, 222)));
        builtIn.add(style("\u6df1\u8272 1", new Color(89, 89, 89), new Color(217, 217, 217)));
        defaultStyle = builtIn.get(0);
    }

    /** A table style: border and header row in color head, banded rows in band. */
    private CellBorderSet style(String name, Color head, Color band) {
        CellBorderSet s = new CellBorderSet(name);
        CellStyleInfo whole = new CellStyleInfo(book);
        // Sides 1 to 4 each get border type 1, all in the header color.
        for (int side = 1; side <= 4; side++) {
            whole.setBorderType(side, 1);
        }
        whole.topBorderColor = whole.leftBorderColor = whole.rightBorderColor = whole.bottomBorderColor = head;
        // The whole-table format goes in slot 0, the band fill in slot 3 and the header fill in
        // slot 7.
        s.setStyle0(whole);
        s.setStyle3(fill(band));
        s.setStyle7(fill(head));
        return s;
    }

    private CellStyleInfo fill(Color c) {
        CellStyleInfo f = new CellStyleInfo(book);
        f.hasBackground = true;
        // The color is stored as a palette index; MergeInfo.cellStyle reads it back with
        // ColorUtil2.getColor and the same constant.
        f.colorIndex = ColorUtil2.fillId(book.getPalette(), 268435479, c);
        return f;
    }

    public Workbook2 getWorkbook() {
        return book;
    }

    public List<CellBorderSet> getBorders() {
        return borders;
    }

    /** The table style for new lists. */
    public CellBorderSet getDefault() {
        return defaultStyle;
    }

    /** Sets the table style for new lists. */
    public void resetStyle(CellBorderSet style) {
        defaultStyle = style;
    }

    /** A table style cannot be used to clear formats or copy while the current sheet is protected. */
    public boolean isLocked(CellBorderSet style) {
        return book.getActiveSheet().isProtected();
    }

    /** Deletes a custom table style; if it is the default, the default reverts to the first built-in style. */
    public void removeBorder(CellBorderSet style) {
        // Only the custom list is changed, so passing a built-in style removes nothing; only the
        // default check below can still apply.
        borders.remove(style);
        if (defaultStyle == style) {
            defaultStyle = builtIn.get(0);
        }
    }

    /**
     * Uses table style style: if the active cell is in a list, applies it to that list (recorded for undo), else opens the "创建列表" dialog to create one on the selection;
     * keep true keeps the cells' own formats.
     */
    public void applyFormat(CellBorderSet style, boolean keep) {
        AuthorInfo sheet = book.getActiveSheet();
        // The search range is the single active cell, so only a list containing that cell counts.
        MergeInfo[] found = findMerges(sheet, sheet.getActiveRow(), sheet.getActiveColumn(), sheet.getActiveRow(), sheet.getActiveColumn());
        if (found == null) {
            AppContext2 app = book.getApp();
            new CreateTableDialog(app, app.getMainFrame(), style, keep).show();
            return;
        }
        // The style change is collected in a fresh undo action, committed, and then handed to
        // CommandRunner under a command name.
        UndoableAction undo = new UndoableAction();
        found[0].setStyle(style, keep, undo);
        undo.commit();
        CommandRunner.execute(undo, book, "\u5e94\u7528\u8868\u6837\u5f0f");
    }

    /** Opens the table style gallery (the modeless "表样式" window): one item per built-in and custom style; right-clicking an item (or Shift+F10) pops up its menu. */
    public void showGallery() {
        // Disposing the previous window keeps a single gallery, and rebuilding its items makes
        // added or removed custom styles show.
        if (gallery != null) {
            gallery.dispose();
        }
        gallery = new JDialog(book.getApp().getMainFrame(), "\u8868\u6837\u5f0f", false);
        // GridLayout with zero rows and one column stacks the items vertically, one row per style.
        JPanel items = new JPanel(new GridLayout(0, 1));
        // A copy, so adding the custom styles leaves builtIn unchanged.
        List<CellBorderSet> all = new ArrayList<CellBorderSet>(builtIn);
        all.addAll(borders);
        for (CellBorderSet style : all) {
            // A left click applies the style as the item's menu does with 应用并清除格式 (order 1001)
            items.add(new FormatMenuItem(this, style, style.getLabel(), null, 0, 1001));
        }
        gallery.add(items);
        gallery.pack();
        gallery.setLocationRelativeTo(book.getApp().getMainFrame());
        gallery.setVisible(true);
    }

    /** Rebuilds the table style gallery with the current styles while it is open. */
    public void refreshView() {
        // Only a gallery on screen is rebuilt; a closed or never-opened one waits for showGallery.
        if (gallery != null && gallery.isShowing()) {
            showGallery();
        }
    }

    /** Lists on sheet intersecting range (r1, c1)-(r2, c2). */
    public List<MergeInfo> findAll(AuthorInfo sheet, int r1, int c1, int r2, int c2) {
        List<MergeInfo> found = new ArrayList<MergeInfo>();
        // Every element of the workbook is cast to MergeInfo, so the elements vector must hold
        // only lists.
        for (Object o : book.getElements()) {
            MergeInfo t = (MergeInfo) o;
            // Sheets are compared by identity, so a list on another sheet never matches even if
            // its range overlaps.
            if (t.getSheet() == sheet && t.getRange().overlaps(r1, c1, r2, c2)) {
                found.add(t);
            }
        }
        return found;
    }

    /** Same as findAll; null if none. */
    public MergeInfo[] findMerges(AuthorInfo sheet, int r1, int c1, int r2, int c2) {
        List<MergeInfo> found = findAll(sheet, r1, c1, r2, c2);
        // Returns null instead of an empty array; applyFormat and checkConflict test for null.
        return found.isEmpty() ? null : found.toArray(new MergeInfo[0]);
    }

    /**
     * Whether creating a list on a range of sheet overlaps another list: without a header row (header false) the list takes one more row below, which must be empty.
     * On overlap (quiet false) shows w11431 and returns the overlapping list or sheet; null if no overlap.
     */
    public Object checkConflict(AuthorInfo sheet, int r1, int c1, int r2, int c2, boolean header, boolean quiet) {
        // Example: rows 3 to 6 without a header are checked as rows 3 to 7, because MergeInfo
        // moves the data down a row to make room for generated headers.
        int last = header ? r2 : r2 + 1;
        MergeInfo[] found = findMerges(sheet, r1, c1, last, c2);
        // A list in the range comes first. Otherwise, without a header, a value in the extra row
        // makes the sheet itself the result, so the caller may get a sheet instead of a list.
        Object conflict = found != null ? found[0] : !header && !free(sheet, last, c1, c2) ? sheet : null;
        if (conflict != null && !quiet) {
            MessageBox.show("w11431");
        }
        return conflict;
    }

    private static boolean free(AuthorInfo sheet, int row, int c1, int c2) {
        // Stops at the first cell with a non-null value.
        for (int c = c1; c <= c2; c++) {
            if (sheet.getCellValue(row, c) != null) {
                return false;
            }
        }
        return true;
    }

    /** Whether the range's first row is a header row: more than one row, all text in the first row, a non-text cell in the second. */
    public boolean detectHeader(CellRange range, AuthorInfo sheet) {
        // A single-row range has no data row below, so it never has a header.
        if (range.getRowCount() < 2) {
            return false;
        }
        boolean below = false;
        for (int c = range.getStartCol(); c <= range.getEndCol(); c++) {
            if (!(sheet.getCellValue(range.getStartRow(), c) instanceof String)) {
                return false;
            }
            // One non-text cell below is enough. For example, "Name", "Age" over "Ann", 30 gives
            // true, while "Ann", "Bob" below gives false.
            below |= !(sheet.getCellValue(range.getStartRow() + 1, c) instanceof String);
        }
        return below;
    }
}
