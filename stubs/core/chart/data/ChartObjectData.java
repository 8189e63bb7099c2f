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

    /** Other data of the same chart (replaces the chart in the cell). */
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
    /** The edit state is kept by the control (beginEdit, stopEdit), not here. */
    public void setEditing(boolean on) { }
    public void setSelected(boolean on) { selected = on; getController().setSelectedState(on); }
    public boolean isSelected() { return selected; }
    /** Ends editing the chart in view view. */
    public void stopEdit(Object view) { getController().setActive(false); }
    /** Starts editing the chart at (x, y) of view view (size w x h, zoom zoom). */
    public void beginEdit(Object view, int x, int y, int w, int h, int kind, float zoom) { getController().setChartWidth(w); getController().setChartHeight(h); }

    /** The control painting the chart, made on first use; it knows the chart's sheet. */
    public ChartController getController() {
        if (controller == null) {
            controller = new ChartController(document, index);
            controller.ownerSheet = ChartQuery.getOwner(document, index);
        }
        return controller;
    }

    /** The shape on the chart's sheet. */
    public app.draw.shape.DrawingMediator getPanel() {
        return app.draw.shape.DrawingMediator.of(getController().ownerSheet);
    }

    /** Stores the chart as record kind (48 chart data) into workbook target, number pointer. */
    public void justSave(app.core.model.Workbook2 target, AuthorInfo sheet, int kind, int pointer, boolean compress, int flags) {
        target.putItem(0, kind, pointer, this);
    }
}
