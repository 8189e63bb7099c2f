/*
 * Holds the state of a shown or edited chart: its document and index, its size, zoom and a bit set
 * of flags, and a lazily made canvas that paints it. Most chart data is read on demand from the
 * document and index through ChartPropertyKit and ChartQuery. Set document and index first,
 * through the two-argument constructor or setDocument and the public fields. Repaints go to the
 * canvas and to the owning sheet's book.
 */
package emo.chart.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart control: the edit state (-1 when not editing) and the selected chart element.
 */
public class ChartController {
    private int state = -1;

    private final Selection selection = new Selection();

    public void setState(int state) {
        this.state = state;
    }

    public Selection getSelectionModel() {
        return selection;
    }

    // ---- For the chart wizard and sheets: shows chart index of document (drawn on getShapeModel)

    /** The chart's document and its index there; the bound document (read for data when drawing); the chart's sheet and its index on the sheet. */
    public emo.doors.ChartDocument document, boundDocument;
    /**
     * -1 means no chart is set. The two-argument constructor sets index, boundIndex, objectId and
     * activeObjectId to the same value; ownerIndex stays -1.
     */
    public int index = -1, boundIndex = -1, objectId = -1, activeObjectId = -1, ownerIndex = -1;
    /**
     * Null when the chart has no owning sheet; getChartWindow then returns null and repaintChart
     * skips the book refresh.
     */
    public app.core.model.AuthorInfo ownerSheet;

    /** Chart width and height (pixels), zoom, selected element (high 16 bits: series number, from 1). */
    private int chartWidth, chartHeight, selectedElement;
    private float scaleX = 1, scaleY = 1, zoom = 1;
    /** State bits: 0 editable, 1 new chart, 2 preview, 3 active, 4 selected, 5 show handles, 6 locked, 7 auto layout, 8 across sources, 9 given plot area, 10 restore place, 11 replace old shape. */
    private int flags;
    /**
     * Filled with setBounds, so the caller's rectangle is copied, not kept, and later changes to
     * it do not reach these.
     */
    private final java.awt.Rectangle plot = new java.awt.Rectangle(), placement = new java.awt.Rectangle();
    /**
     * Made on the first getShapeModel call. Until then getWidth and getHeight use the stored size,
     * and repaints reach only the book.
     */
    private app.chart.canvas.ChartCanvas canvas;
    private Object parentMediator;

    public ChartController() {
    }

    /**
     * The bound document and all index fields start equal to the given chart, so a new controller
     * draws from its own document.
     */
    public ChartController(emo.doors.ChartDocument document, int index) {
        this.document = boundDocument = document;
        this.index = boundIndex = objectId = activeObjectId = index;
    }

    /**
     * Sets or clears one bit of flags: with flags 0b0001, bit 3 on gives 0b1001, and off again
     * gives 0b0001.
     */
    private void flag(int bit, boolean on) { flags = on ? flags | 1 << bit : flags & ~(1 << bit); }
    public void setFlag(int bit, boolean on) { flag(bit, on); }
    public void setNewChart(boolean on) { flag(1, on); }
    public void setPreview(boolean on) { flag(2, on); }
    public void setActive(boolean on) { flag(3, on); }
    public void setSelectedState(boolean on) { flag(4, on); }
    public void setHandlesVisible(boolean on) { flag(5, on); }
    public void setLocked(boolean on) { flag(6, on); }
    public void setAutoLayout(boolean on) { flag(7, on); }
    public void setCrossBoundary(boolean on) { flag(8, on); }
    public void setUseBounds(boolean on) { flag(9, on); }
    public void setDefaultPlacement(boolean on) { flag(10, on); }
    public void setReplacing(boolean on) { flag(11, on); }
    public void setScaleX(float s) { scaleX = s; }
    public void setScaleY(float s) { scaleY = s; }
    public void setZoom(float z) { zoom = z; }
    public void setChartWidth(int w) { chartWidth = w; }
    public void setChartHeight(int h) { chartHeight = h; }
    public int getChartWidth() { return chartWidth; }
    public int getChartHeight() { return chartHeight; }
    /**
     * Prefers the canvas size. A missing canvas or a zero size falls back to the stored size:
     * canvas width 0 with chartWidth 400 gives 400.
     */
    public int getWidth() { return canvas == null || canvas.getWidth() == 0 ? chartWidth : canvas.getWidth(); }
    public int getHeight() { return canvas == null || canvas.getHeight() == 0 ? chartHeight : canvas.getHeight(); }
    public void setPlotBounds(java.awt.Rectangle r) { plot.setBounds(r); }
    public void setPlacement(java.awt.Rectangle r) { placement.setBounds(r); }
    public void setSelectedIndex(int selected, boolean repaint) { selectedElement = selected; }
    public int getSelection() { return selectedElement; }
    public void setDocument(emo.doors.ChartDocument d) { document = d; }
    /**
     * The bound index is copied from the current index, so set index before calling this.
     */
    public void bindDocument(emo.doors.ChartDocument d) { boundDocument = d; boundIndex = index; }
    public void setParentMediator(Object mediator) { parentMediator = mediator; }
    public Selection getMediator() { return getSelectionModel(); }
    public emo.system.AppContext2 getAppContext() { return emo.system.AppContext2.getInstance(null); }
    /**
     * Reaches the window through the owning sheet's book.
     */
    public emo.system.FocusPanel getChartWindow() { return ownerSheet == null ? null : ownerSheet.getBook().getWindow(); }
    public Object getEditorView() { return getShapeModel(); }
    /**
     * Builds the canvas if needed; its parent is null until the canvas is added to a container.
     */
    public java.awt.Container getParent() { return getShapeModel().getParent(); }
    /**
     * Read afresh from document and index on each call; this class keeps no copy.
     */
    public app.chart.model.ChartModel getModel() { return emo.commonkit.ChartPropertyKit.model(document, index); }
    /** The chart style (first color index). */
    public app.chart.style.ChartStyle getStyle() { return new app.chart.style.ChartStyle(emo.commonkit.ChartPropertyKit.getInt(document, index, 0x30000, 16629)); }
    public emo.chart.control.ChartPlot getPlot() { return new emo.chart.control.ChartPlot(this, plot); }
    public emo.chart.control.ChartLayout getLayoutInfo() { return getPlot(); }

    /** The component that paints the chart. */
    public app.chart.canvas.ChartCanvas getShapeModel() {
        if (canvas == null) {
            canvas = new app.chart.canvas.ChartCanvas(this);
        }
        return canvas;
    }

    /** Prepares to draw a new chart: size from chart attributes 16197, 16198 (points); clears the selected element. */
    public void initChart() {
        // Sizes are stored in points and converted to pixels, cut toward zero, so a product of
        // 301.5 is stored as 301.
        chartWidth = (int) (emo.commonkit.ChartPropertyKit.getInt(document, index, 0x30000, 16197) * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
        chartHeight = (int) (emo.commonkit.ChartPropertyKit.getInt(document, index, 0x30000, 16198) * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
        getSelectionModel().deSelectAll(false);
    }

    public void initialize() { initChart(); }
    /**
     * Turns the auto-layout bit (7) on and repaints. The bit stays on until setAutoLayout, setFlag
     * or setForceLayout clears it.
     */
    public void layoutChart() { flag(7, true); repaintChart(); }
    public void validateChart() { emo.commonkit.ChartPropertyKit.setLayoutValid(document, index, true); repaintChart(); }
    public void refresh() { repaintChart(); }
    /**
     * Both targets are optional: with neither a canvas nor an owner sheet, the call does nothing.
     */
    public void repaintChart() { if (canvas != null) canvas.repaint(); if (ownerSheet != null) ownerSheet.getBook().refresh(); }

    /** Removes the chart title (0), category axis title (1), value axis title (2), caption (4). */
    private void clear(int slot) { core.chart.data.ChartQuery.setTitle(document, index, 0xC0000, slot, null); }
    /**
     * Each public clear method passes its slot to clear; clearTitle and clearLabelSource both use
     * slot 0.
     */
    public void clearTitle() { clear(0); }
    public void clearLabelSource() { clear(0); }
    public void clearAxisRegion() { clear(1); }
    public void clearAxisShape() { clear(2); }
    public void clearDataLabelTitle() { clear(4); }

    /** The selected chart element. */
    public static class Selection {
        /**
         * Kept in the order shapes were recorded; synchronizeState, the only method that adds,
         * never adds a duplicate.
         */
        private final List<Object> selected = new ArrayList<Object>();

        /**
         * Deselects all elements.
         */
        public void deSelectAll(boolean repaint) {
            selected.clear();
        }

        public void deSelectAll() {
            deSelectAll(true);
        }

        /** The selected shape (the chart on a chart sheet). */
        public emo.interfaces.graphics.ISolidObject[] getCurrentObjects() {
            // Returns a new array holding only the ISolidObject entries, empty when nothing is
            // selected; changing it does not change the selection.
            return selected.stream().filter(o -> o instanceof emo.interfaces.graphics.ISolidObject).toArray(emo.interfaces.graphics.ISolidObject[]::new);
        }

        /** Records shape o, when selected, as the selected element. */
        public void synchronizeState(emo.interfaces.graphics.ISolidObject o) {
            // A shape that is not selected is ignored, and one already recorded is not added
            // again. Deselected shapes are removed only by deSelectAll.
            if (o.isSelected() && !selected.contains(o)) {
                selected.add(o);
            }
        }
    }

    // ---- For the web editor's chart export

    /** The chart's attribute library (chart document) and its row (index) there: from document and index on forced refresh (setForceLayout). */
    public emo.doors.ChartDocument attLib;
    public int attRow = -1;

    /** Lays out again on next refresh (state bit 7); records the chart's attribute library and row. */
    public void setForceLayout(boolean on) { flag(7, on); attLib = document; attRow = index; }
    /** Repaints on next refresh (the chart's image is no longer valid). */
    public void setForceRepaint(boolean on) { emo.commonkit.ChartPropertyKit.setPaintValid(document, index, !on); }
    /** Chart area: the whole chart (pixels). */
    public java.awt.Rectangle getChartArea() { return new java.awt.Rectangle(0, 0, getWidth(), getHeight()); }
    /** Series in rows (1, bit 8 of attribute -197) or columns (0). */
    public int getRowOrColFlag() { return emo.commonkit.ChartPropertyKit.isBitSet(emo.commonkit.ChartPropertyKit.getBits(document, index, 0x30000, -197), 8) ? 1 : 0; }
    public emo.chart.control.ChartPlotModel getPlotModel() { return new emo.chart.control.ChartPlotModel(this); }
    /** The legend (its data are the series names). */
    public emo.chart.control.ChartElement getLegend() { return new emo.chart.control.ChartElement(this, 2); }

    /** Those of chart title (0), category axis title (1), value axis title (2) present: {"slot", "text"}. */
    public ArrayList<java.util.HashMap<String, Object>> getTitles() {
        // Each map holds slot as a boxed Integer and text as the title's text. Missing titles are
        // skipped, so a list position need not equal the slot, and the caption slot 4 is never
        // listed.
        ArrayList<java.util.HashMap<String, Object>> l = new ArrayList<java.util.HashMap<String, Object>>();
        for (int slot = 0; slot < 3; slot++) {
            emo.doors.DrawObject t = core.chart.data.ChartQuery.getTitle(document, index, 0xC0000, slot);
            if (t != null) {
                java.util.HashMap<String, Object> m = new java.util.HashMap<String, Object>();
                m.put("slot", slot);
                m.put("text", t.getText());
                l.add(m);
            }
        }
        return l;
    }
}
