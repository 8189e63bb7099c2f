/*
 * Drives the chart wizard against a 3×3 block of labels and numbers and reads the result back from
 * the active sheet's drawing layer. On that layer getCurrentObjects returns null, not an empty
 * array, while no chart is present. Most inserts go through the menu. Two tests call
 * ChartWizardPage directly on the event thread. Protection, an unsupported chart request and a
 * mode without a drop place must all leave the layer empty.
 */
package emo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.sheet.security.SheetProtection;

import core.chart.data.ChartObjectData;
import core.chart.data.ChartQuery;

import emo.chart.dialog.wizard.ChartWizardPage;
import emo.interfaces.graphics.ISolidObject;

import core.model.chart.SeriesModel;

import office.model.series.SeriesData;
import office.model.series.SeriesReference;

import org.junit.Test;

/**
 * Chart wizard: inserts a chart from the menu on filled cells and checks the chart on the sheet, its series and undo.
 */
public class ChartWizardTest {
    /** New workbook: A1:C3 is {"", 一月, 二月; 甲, 1, 2; 乙, 3, 4}, selected. */
    static FocusPanel filledBook() {
        // The top-left cell is null, so the first row reads as series names and the first column
        // as categories.
        return SheetEngineTest.book(new Object[][] {{null, "一月", "二月"}, {"甲", 1.0, 2.0}, {"乙", 3.0, 4.0}}, 0, 0, 2, 2);
    }

    /** Current value of the cells that reference ref of series s points to. */
    static Object[] values(SeriesData s, int ref) {
        return ((SeriesReference) s.get(ref)).getValues();
    }

    @Test
    public void insertsAChartOfTheSelectedCellsWithUndo() {
        FocusPanel doc = filledBook();
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        Gui.menuAndWait("插入", "图表向导");
        ISolidObject[] shapes = sheet.getDrawingLayer().getCurrentObjects();
        assertEquals(1, shapes.length);
        ChartObjectData chart = (ChartObjectData) shapes[0].getDataByPointer();
        // Series run by column: series[0] is 一月 with values 1 and 3, series[1] is 二月 with values 2
        // and 4, and both share the categories 甲 and 乙.
        SeriesData[] series = ChartQuery.series(chart.getDocument(), chart.getIndex());
        assertEquals(2, series.length);
        assertArrayEquals(new Object[] {"一月"}, values(series[0], SeriesModel.NAME_REF));
        assertArrayEquals(new Object[] {"甲", "乙"}, values(series[0], SeriesModel.CATEGORY_REF));
        assertArrayEquals(new Object[] {2.0, 4.0}, values(series[1], SeriesModel.VALUE_REF));
        assertTrue(shapes[0].getRectBounds().getWidth() > 0);
        // Undo and redo run on the event thread, and undo must leave the layer at null again.
        Gui.onEdt(doc::undo);
        assertNull(sheet.getDrawingLayer().getCurrentObjects());
        Gui.onEdt(doc::redo);
        assertEquals(1, sheet.getDrawingLayer().getCurrentObjects().length);
    }

    @Test
    public void aProtectedSheetTakesAChartOnlyWhenObjectsMayBeEdited() {
        // Message boxes are silenced so that a refusal message cannot block the test thread.
        MessageBox.setSilent(true);
        FocusPanel doc = filledBook();
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        SheetProtection p = new SheetProtection(sheet);
        Gui.onEdt(() -> p.protect("", SheetProtection.OPTION_FLAGS[0]));
        Gui.menuAndWait("插入", "图表向导");
        assertNull(sheet.getDrawingLayer().getCurrentObjects());
        // Undo returns false because the refused insert recorded nothing.
        assertFalse(doc.undo());
        Gui.onEdt(() -> {
            p.unprotect("");
            // The sheet is protected again with the flags 0x2000, under which the same menu insert
            // must succeed.
            new SheetProtection(sheet).protect("", 0x2000);
        });
        Gui.menuAndWait("插入", "图表向导");
        assertEquals(1, sheet.getDrawingLayer().getCurrentObjects().length);
    }

    @Test
    public void aStockChartNeedsItsSeriesCount() {
        MessageBox.setSilent(true);
        FocusPanel doc = filledBook();
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        // With messages silent, update with these arguments on the two-series block must insert no
        // chart.
        Gui.onEdt(() -> new ChartWizardPage(sheet, false, false, null).update(9, 0, 0, null, null));
        assertNull(sheet.getDrawingLayer().getCurrentObjects());
    }

    @Test
    public void aModeWithoutADropPlaceInsertsNothing() {
        FocusPanel doc = filledBook();
        AuthorInfo sheet = ((Workbook2) doc.document).getActiveSheet();
        // applyMode(1) alone adds nothing, and afterwards the normal menu insert still works.
        Gui.onEdt(() -> new ChartWizardPage(sheet, false, false, null).applyMode(1));
        assertNull(sheet.getDrawingLayer().getCurrentObjects());
        Gui.menuAndWait("插入", "图表向导");
        assertEquals(1, sheet.getDrawingLayer().getCurrentObjects().length);
    }
}
