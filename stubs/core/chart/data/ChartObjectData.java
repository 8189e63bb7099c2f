package core.chart.data;

import app.core.model.AuthorInfo;

import emo.chart.control.ChartController;
import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the chart engine's content of a chart object on a sheet: the chart it shows (a
 * chart document and the chart's index in it) and the controller that draws it.
 */
public class ChartObjectData extends core.sheet.object.ObjectData {
    private ChartDocument document;

    private int index, sourceIndex = -1;

    private ChartController controller;

    private ISolidObject shape;

    private boolean selected;

    public ChartObjectData(ChartDocument document, int index) {
        this.document = document;
        this.index = index;
    }

    /** 同一个图表的另一份数据（单元格中的图表换成它）。 */
    public ChartObjectData copy() { return new ChartObjectData(document, index); }
    public ChartDocument getDocument() { return document; }
    public ChartDocument getDataDocument() { return document; }
    public int getIndex() { return index; }
    public int getDataIndex() { return index; }
    public void setDocument(ChartDocument d) { document = d; if (controller != null) controller.setDocument(d); }
    public void setDataDocument(ChartDocument d) { setDocument(d); }
    public void setIndex(int i) { index = i; controller = null; }
    public void setDataIndex(int i) { setIndex(i); }
    public void setSourceIndex(int i) { sourceIndex = i; }
    public int getSourceIndex() { return sourceIndex; }
    public void attach(ChartDocument d) { setDocument(d); }
    public void bindDocument(ChartDocument d, boolean keep) { getController().bindDocument(d); }
    public void setSolidObject(ISolidObject o) { shape = o; }
    public ISolidObject getSolidObject() { return shape; }
    /** 编辑状态由控制记着（beginEdit、stopEdit），这里不另记。 */
    public void setEditing(boolean on) { }
    public void setSelected(boolean on) { selected = on; getController().setSelectedState(on); }
    public boolean isSelected() { return selected; }
    /** 在视图 view 中结束编辑图表。 */
    public void stopEdit(Object view) { getController().setActive(false); }
    /** 在视图 view 的 (x, y) 开始编辑图表（大小 w × h，缩放 zoom）。 */
    public void beginEdit(Object view, int x, int y, int w, int h, int kind, float zoom) { getController().setChartWidth(w); getController().setChartHeight(h); }

    /** 画图表的控制，第一次取时建立；它知道图表所在的工作表。 */
    public ChartController getController() {
        if (controller == null) {
            controller = new ChartController(document, index);
            controller.ownerSheet = ChartQuery.getOwner(document, index);
        }
        return controller;
    }

    /** 图表所在工作表上的图形。 */
    public app.draw.shape.DrawingMediator getPanel() {
        return app.draw.shape.DrawingMediator.of(getController().ownerSheet);
    }

    /** 把图表作为记录 kind（48 图表数据）存入工作簿 target，编号 pointer。 */
    public void justSave(app.core.model.Workbook2 target, AuthorInfo sheet, int kind, int pointer, boolean compress, int flags) {
        target.putItem(0, kind, pointer, this);
    }
}
