package emo.chart.control;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的控制：编辑状态（-1 为不在编辑）和选定的图表元素。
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

    // ---- 图表向导和工作表用的：控制文档 document 中第 index 项图表的显示（画在 getShapeModel 上）

    /** 图表所在的文档和它在其中的序号；绑定的文档（画图表时读它的数据）；图表所在的工作表和它在表上的序号。 */
    public emo.doors.ChartDocument document, boundDocument;
    public int index = -1, boundIndex = -1, objectId = -1, activeObjectId = -1, ownerIndex = -1;
    public app.core.model.AuthorInfo ownerSheet;

    /** 图表的宽和高（像素），缩放，选定的元素（高 16 位为第几个系列，从 1 起）。 */
    private int chartWidth, chartHeight, selectedElement;
    private float scaleX = 1, scaleY = 1, zoom = 1;
    /** 状态位：0 可以编辑，1 新图表，2 预览，3 激活，4 选定，5 显示控点，6 锁定，7 自动版式，8 跨数据源，9 用给定的绘图区，10 放回原位，11 换下旧图形。 */
    private int flags;
    private final java.awt.Rectangle plot = new java.awt.Rectangle(), placement = new java.awt.Rectangle();
    private app.chart.canvas.ChartCanvas canvas;
    private Object parentMediator;

    public ChartController() {
    }

    public ChartController(emo.doors.ChartDocument document, int index) {
        this.document = boundDocument = document;
        this.index = boundIndex = objectId = activeObjectId = index;
    }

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
    public int getWidth() { return canvas == null || canvas.getWidth() == 0 ? chartWidth : canvas.getWidth(); }
    public int getHeight() { return canvas == null || canvas.getHeight() == 0 ? chartHeight : canvas.getHeight(); }
    public void setPlotBounds(java.awt.Rectangle r) { plot.setBounds(r); }
    public void setPlacement(java.awt.Rectangle r) { placement.setBounds(r); }
    public void setSelectedIndex(int selected, boolean repaint) { selectedElement = selected; }
    public int getSelection() { return selectedElement; }
    public void setDocument(emo.doors.ChartDocument d) { document = d; }
    public void bindDocument(emo.doors.ChartDocument d) { boundDocument = d; boundIndex = index; }
    public void setParentMediator(Object mediator) { parentMediator = mediator; }
    public Selection getMediator() { return getSelectionModel(); }
    public emo.system.AppContext2 getAppContext() { return emo.system.AppContext2.getInstance(null); }
    public emo.system.FocusPanel getChartWindow() { return ownerSheet == null ? null : ownerSheet.getBook().getWindow(); }
    public Object getEditorView() { return getShapeModel(); }
    public java.awt.Container getParent() { return getShapeModel().getParent(); }
    public app.chart.model.ChartModel getModel() { return emo.commonkit.ChartPropertyKit.model(document, index); }
    /** 图表的样式（颜色从第几种起）。 */
    public app.chart.style.ChartStyle getStyle() { return new app.chart.style.ChartStyle(emo.commonkit.ChartPropertyKit.getInt(document, index, 0x30000, 16629)); }
    public emo.chart.control.ChartPlot getPlot() { return new emo.chart.control.ChartPlot(this, plot); }
    public emo.chart.control.ChartLayout getLayoutInfo() { return getPlot(); }

    /** 画图表的组件。 */
    public app.chart.canvas.ChartCanvas getShapeModel() {
        if (canvas == null) {
            canvas = new app.chart.canvas.ChartCanvas(this);
        }
        return canvas;
    }

    /** 准备画新的图表：大小取图表的属性 16197、16198（磅），清除选定的元素。 */
    public void initChart() {
        chartWidth = (int) (emo.commonkit.ChartPropertyKit.getInt(document, index, 0x30000, 16197) * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
        chartHeight = (int) (emo.commonkit.ChartPropertyKit.getInt(document, index, 0x30000, 16198) * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
        getSelectionModel().deSelectAll(false);
    }

    public void initialize() { initChart(); }
    public void layoutChart() { flag(7, true); repaintChart(); }
    public void validateChart() { emo.commonkit.ChartPropertyKit.setLayoutValid(document, index, true); repaintChart(); }
    public void refresh() { repaintChart(); }
    public void repaintChart() { if (canvas != null) canvas.repaint(); if (ownerSheet != null) ownerSheet.getBook().refresh(); }

    /** 去掉图表的标题（0）、分类轴标题（1）、数值轴标题（2）、题注（4）。 */
    private void clear(int slot) { core.chart.data.ChartQuery.setTitle(document, index, 0xC0000, slot, null); }
    public void clearTitle() { clear(0); }
    public void clearLabelSource() { clear(0); }
    public void clearAxisRegion() { clear(1); }
    public void clearAxisShape() { clear(2); }
    public void clearDataLabelTitle() { clear(4); }

    /** 选定的图表元素。 */
    public static class Selection {
        private final List<Object> selected = new ArrayList<Object>();

        /**
         * 取消选定所有元素。
         */
        public void deSelectAll(boolean repaint) {
            selected.clear();
        }

        public void deSelectAll() {
            deSelectAll(true);
        }

        /** 选定的图形（图表工作表上的图表）。 */
        public emo.interfaces.graphics.ISolidObject[] getCurrentObjects() {
            return selected.stream().filter(o -> o instanceof emo.interfaces.graphics.ISolidObject).toArray(emo.interfaces.graphics.ISolidObject[]::new);
        }

        /** 图形 o 选定时记为选定的元素。 */
        public void synchronizeState(emo.interfaces.graphics.ISolidObject o) {
            if (o.isSelected() && !selected.contains(o)) {
                selected.add(o);
            }
        }
    }

    // ---- 网页编辑器导出图表用的

    /** 图表所在的属性库（图表文档）和它在其中的行（序号）：强制刷新（setForceLayout）时取自 document 和 index。 */
    public emo.doors.ChartDocument attLib;
    public int attRow = -1;

    /** 下次刷新时重新排版（状态位 7），并记下图表所在的属性库和行。 */
    public void setForceLayout(boolean on) { flag(7, on); attLib = document; attRow = index; }
    /** 下次刷新时重画（图表的画面不再有效）。 */
    public void setForceRepaint(boolean on) { emo.commonkit.ChartPropertyKit.setPaintValid(document, index, !on); }
    /** 图表区：整个图表（像素）。 */
    public java.awt.Rectangle getChartArea() { return new java.awt.Rectangle(0, 0, getWidth(), getHeight()); }
    /** 系列产生在行（1，属性 -197 的位 8）或列（0）。 */
    public int getRowOrColFlag() { return emo.commonkit.ChartPropertyKit.isBitSet(emo.commonkit.ChartPropertyKit.getBits(document, index, 0x30000, -197), 8) ? 1 : 0; }
    public emo.chart.control.ChartPlotModel getPlotModel() { return new emo.chart.control.ChartPlotModel(this); }
    /** 图例（它的数据为各系列的名称）。 */
    public emo.chart.control.ChartElement getLegend() { return new emo.chart.control.ChartElement(this, 2); }

    /** 图表的标题（0）、分类轴标题（1）、数值轴标题（2）中有的：{"slot", "text"}。 */
    public ArrayList<java.util.HashMap<String, Object>> getTitles() {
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
