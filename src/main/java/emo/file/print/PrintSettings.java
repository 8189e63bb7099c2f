/*
 * Print settings per document. Each document gets one instance in a weak map, and page setup
 * changes in a workbook's active sheet are copied into it on the next getInstance. Sizes and
 * margins are in points, with paper sizes packed by PrintUnits.combine. getPageFormat turns the
 * settings into an AWT PageFormat whose paper always stands upright, with orientation expressed
 * through PageFormat.LANDSCAPE.
 */
package emo.file.print;

import app.core.model.AuthorInfo;
import app.print.PageSettings;
import app.print.SheetPageSetup;

import emo.doors.Document2;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Print settings of a document (shared by print page, preview and page setup): orientation, paper, margins (points), color, page range.
 */
public class PrintSettings {
    /** Paper names, in the order of paperSizes. */
    public static final String[] paperNames = {"A4", "A3", "B5", "Letter"};

    /** Paper sizes: width and height (points) combined by PrintUnits.combine; the index is the paper type. */
    public static final int[] paperSizes = {PrintUnits.combine(595, 842), PrintUnits.combine(842, 1191),
        PrintUnits.combine(499, 709), PrintUnits.combine(612, 792)};

    /**
     * Weak keys let an entry go once its document is no longer strongly referenced. All access
     * goes through the synchronized getInstance.
     */
    private static final Map<Document2, PrintSettings> SETTINGS = new WeakHashMap<Document2, PrintSettings>();

    private boolean landscape;

    /**
     * paperSize holds a packed paperSizes value, not an index.
     */
    private int paperSize = paperSizes[0], colorMode;

    /**
     * The defaults match A4 portrait at 595 x 842 points.
     */
    private double pageWidth = 595, pageHeight = 842, top = 72, bottom = 72, left = 90, right = 90, gutter, header = 42.5, footer = 42.5;

    private String pageRange = "";

    /** The workbook sheet whose page setup was last taken in, and that setup as stored (SheetPageSetup.stored, null if none). */
    private AuthorInfo sheet;

    /**
     * Compared by identity with the newly stored setup, to tell whether the setup changed.
     */
    private PageSettings sheetSetup;

    /**
     * Print settings of document doc (one per document, shared by print page, preview and page setup), A4 portrait on first use.
     * A workbook's paper, orientation and margins follow the page setup its active sheet's 文件 > 页面设置 shows, each time
     * the active sheet or its setup changes.
     * @param owner who asks (unused)
     * @param kind the kind of who asks (document kind, or 4: page setup)
     */
    public static synchronized PrintSettings getInstance(Document2 doc, Object owner, int kind) {
        PrintSettings s = SETTINGS.computeIfAbsent(doc, d -> new PrintSettings());
        AuthorInfo sheet = doc.getSheet();
        PageSettings setup = sheet == null ? null : SheetPageSetup.stored(sheet);
        // Identity checks mean only a different sheet or a different stored setup object triggers
        // a reload. With no sheet, the settings stay as they are.
        if (sheet != null && (sheet != s.sheet || setup != s.sheetSetup)) {
            s.sheet = sheet;
            s.sheetSetup = setup;
            // A clone is passed, so the stored setup object itself is not handed to page().
            // Without a stored setup, a new PageSettings is used instead.
            PageSettings p = SheetPageSetup.page(setup == null ? new PageSettings() : setup.clone());
            // The orientation is set first, so setPaperSize lays out width and height by the new
            // orientation.
            s.setLandscape(p.getInt(285) == PrintConstants.LANDSCAPE);
            // Math.max maps a negative paper type, such as -1, to A4.
            s.setPaperSize(paperSizes[Math.max(0, p.getInt(257))]);
            // Only the four margins are taken from the sheet; gutter, header and footer distances
            // keep their values.
            s.top = p.getDouble(514);
            s.bottom = p.getDouble(515);
            s.left = p.getDouble(516);
            s.right = p.getDouble(517);
        }
        return s;
    }

    public boolean isLandscape() { return landscape; }
    public int getPaperSize() { return paperSize; }
    public double getPageWidth() { return pageWidth; }
    public void setPageWidth(double v) { pageWidth = v; }
    public double getPageHeight() { return pageHeight; }
    public void setPageHeight(double v) { pageHeight = v; }
    public double getTopMargin() { return top; }
    public void setTopMargin(double v) { top = v; }
    public double getBottomMargin() { return bottom; }
    public void setBottomMargin(double v) { bottom = v; }
    public double getLeftMargin() { return left; }
    public void setLeftMargin(double v) { left = v; }
    public double getRightMargin() { return right; }
    public void setRightMargin(double v) { right = v; }
    public double getGutter() { return gutter; }
    public void setGutter(double v) { gutter = v; }
    public int getColorMode() { return colorMode; }
    public void setColorMode(int mode) { colorMode = mode; }
    public void setHeaderDistance(double v) { header = v; }
    public void setFooterDistance(double v) { footer = v; }
    public String getPageRange() { return pageRange; }
    public void setPageRange(String range) { pageRange = range; }

    /**
     * Landscape or portrait; a change swaps the paper's width and height (as oriented).
     */
    public void setLandscape(boolean b) {
        // Swapping only on a change means repeated calls with the same value do not flip the sides
        // again.
        if (b != landscape) {
            double w = pageWidth;
            pageWidth = pageHeight;
            pageHeight = w;
        }
        landscape = b;
    }

    /**
     * Paper size (a value of paperSizes, -1 if unknown); a known size also sets the paper's width and height by orientation.
     */
    public void setPaperSize(int size) {
        paperSize = size;
        if (size != -1) {
            // For A4, combine(595, 842): portrait gives 595 wide and 842 high, landscape gives 842
            // wide and 595 high.
            pageWidth = landscape ? size & 0xffff : size >>> 16;
            pageHeight = landscape ? size >>> 16 : size & 0xffff;
        }
    }

    /**
     * The page as set up: the oriented paper size and margins (the gutter added to the left margin). The paper always stands;
     * in landscape the page turns on it (paper type is the index in paperSizes, -1 if unknown).
     */
    public PageFormat getPageFormat() {
        int type = -1;
        // A paper size not in the table leaves type at -1.
        for (int i = 0; i < paperSizes.length; i++) {
            if (paperSizes[i] == paperSize) {
                type = i;
            }
        }
        OrientedPageFormat format = new OrientedPageFormat(type);
        Paper paper = new Paper();
        double x = left + gutter;
        // The max keeps the printable area at least 1 point when margins exceed the page. A4
        // portrait with defaults gives w = 595 - 90 - 90 = 415 and h = 842 - 144 = 698.
        double w = Math.max(1, pageWidth - x - right), h = Math.max(1, pageHeight - top - bottom);
        if (landscape) {
            // In landscape, pageWidth is the long side, so the paper gets the swapped, upright
            // size. For A4 landscape that is paper 595 x 842 with area (72, 90, 451, 662), where
            // 90 = pageWidth - x - w is the right margin.
            paper.setSize(pageHeight, pageWidth);
            paper.setImageableArea(top, pageWidth - x - w, h, w);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setSize(pageWidth, pageHeight);
            paper.setImageableArea(x, top, w, h);
        }
        format.setPaper(paper);
        return format;
    }
}
