/*
 * Tests the table-style format model of CellBorderSet directly, with no interface. Part formats
 * set through setStyle0, setStyle3 and setStyle4 are merged for each cell according to its row and
 * column and to six option flags. Style sets are also turned into indices in a workbook's style
 * table, written out as an int array, and restored from it. lines and fill build the part formats:
 * borders on all four sides plus an inside horizontal line, or a background colour index.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cell.CellStyleInfo;
import app.core.model.Workbook2;

import g.border.style.CellBorderSet;

import org.junit.Test;

/**
 * Format model of table styles: part formats merge by the cell's place in the table; saved as a style table index and read back.
 */
public class TableStyleTest {
    private static CellStyleInfo lines(int outer, int inner) {
        CellStyleInfo f = new CellStyleInfo(null);
        // Sides 1 to 4 all receive the outer border type.
        for (int side = 1; side <= 4; side++) {
            f.setBorderType(side, outer);
        }
        f.hasInsideHorizontal = true;
        f.insideHorizontalIndex = inner;
        return f;
    }

    private static CellStyleInfo fill(int color) {
        CellStyleInfo f = new CellStyleInfo(null);
        f.hasBackground = true;
        f.colorIndex = color;
        return f;
    }

    @Test
    public void slotsMergeByPositionAndBandsFollowTheOptions() {
        Workbook2 book = new Workbook2("样式");
        CellBorderSet set = new CellBorderSet("表样式 1");
        set.setStyle0(lines(1, 2));
        set.setStyle3(fill(5));
        // Six option flags. Clearing flag 0 shifts the banding by one row, and clearing flag 2
        // removes the banded fill.
        boolean[] all = {true, true, true, true, true, true};
        // At cell (0,0) the outer type 1 is on the top and left, and the inside index 2 is used
        // for the bottom; there is no right border.
        CellStyleInfo corner = set.resolveStyle(0, 0, all, book);
        assertEquals(1, corner.topBorderIndex);
        assertEquals(1, corner.leftBorderIndex);
        assertEquals(2, corner.bottomBorderIndex);
        assertFalse(corner.hasRightBorder);
        // At cell (2,2) the inside line appears as the bottom border rather than as a separate
        // inside-horizontal flag, and there is no top border.
        CellStyleInfo inner = set.resolveStyle(2, 2, all, book);
        assertFalse(inner.hasTopBorder);
        assertEquals(2, inner.bottomBorderIndex);
        assertFalse(inner.hasInsideHorizontal);
        assertEquals(1, set.resolveStyle(4, 4, all, book).bottomBorderIndex);
        // With all flags set, row 1 is filled by the style3 fill while rows 0 and 2 are not.
        assertTrue(set.resolveStyle(1, 0, all, book).hasBackground);
        assertFalse(set.resolveStyle(2, 0, all, book).hasBackground);
        assertFalse(set.resolveStyle(0, 0, all, book).hasBackground);
        // Without a header row the banding shifts by one row; with banded rows off there is no fill
        boolean[] noHeader = {false, true, true, true, true, true};
        assertTrue(set.resolveStyle(0, 0, noHeader, book).hasBackground);
        assertFalse(set.resolveStyle(1, 0, noHeader, book).hasBackground);
        boolean[] noBands = {true, true, false, true, true, true};
        assertFalse(set.resolveStyle(1, 0, noBands, book).hasBackground);
        // resolveEdgeStyle here yields the fill of colour index 5 set in style3.
        assertEquals(5, set.resolveEdgeStyle(3, 2, book).colorIndex);
    }

    @Test
    public void storedIndicesRestoreTheSameFormats() {
        Workbook2 book = new Workbook2("样式");
        CellBorderSet set = new CellBorderSet("表样式 2");
        set.setStyle0(lines(1, 2));
        set.setStyle3(fill(7));
        set.setStyle4(fill(7));
        int[] uses = new int[4];
        // Style 0 takes index 1 and the shared fill of style3 and style4 takes index 2, since both
        // are equal.
        set.assignIndices(uses, book);
        assertEquals(1, uses[0]);
        assertEquals(2, uses[1]);
        CellBorderSet read = new CellBorderSet(set.getLabel());
        // Round trip through the int array. setEnabled(false) runs before restoreStyles, and the
        // formats are then restored from the same book.
        read.fromIntArray(set.toIntArray());
        read.setEnabled(false);
        read.restoreStyles(book);
        assertEquals(set.getStyle0(), read.getStyle0());
        // style3 and style4 were equal, so the restored style4 matches the original style3; the
        // unset style1 comes back as null.
        assertEquals(set.getStyle3(), read.getStyle4());
        assertEquals(null, read.getStyle1());
        // The byte form is 4 times 17 bytes plus two bytes per label character; for this
        // five-character label that is 68 + 10 = 78 bytes.
        assertEquals(4 * 17 + 2 * "表样式 2".length(), set.getBytes(null, 0).length);
    }
}
