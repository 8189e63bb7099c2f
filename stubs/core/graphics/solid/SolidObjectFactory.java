package core.graphics.solid;

import app.core.model.AuthorInfo;

import core.chart.data.ChartObjectData;

/**
 * Stand-in for the engine's factory of shape objects: a chart on a sheet is a shape (object type
 * 3) whose content is the chart's data.
 */
public class SolidObjectFactory {
    private static int next = 1;

    public ChartSolid getSolidObject(ChartObjectData data) {
        ChartSolid o = new ChartSolid(next++);
        o.setDataByPointer(data);
        data.setSolidObject(o);
        return o;
    }

    /** A chart shape on a sheet: its sheet and the cells it covers (cellPosition). */
    public static class ChartSolid extends engine.shape.solid.SolidObject {
        private AuthorInfo sheet;

        private int cellPosition;

        public ChartSolid(int id) {
            super(id, 1, 3);
        }

        public void setSheet(AuthorInfo sheet) { this.sheet = sheet; }
        public AuthorInfo getCellObjectSheet() { return sheet; }
        public int getCellPosition() { return cellPosition; }
        public void setCellPosition(int position) { cellPosition = position; }
        public int getDataPointer() { return getObjectID(); }
        public int getShapePointer() { return getObjectID(); }
        /** Chart shapes have no connectors. */
        public void removeAllConnector() { }
        /** Whether the shape shows: placed on the sheet and not hidden (state bit 1). */
        public boolean isVisible() { return sheet != null && (getState() & 1) == 0; }
        @Override public ChartObjectData getDataByPointer() { return (ChartObjectData) super.getDataByPointer(); }
    }
}
