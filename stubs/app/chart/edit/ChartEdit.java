package app.chart.edit;

import app.chart.model.ChartModel;
import app.core.model.AuthorInfo;

import emo.commonkit.ChartPropertyKit;
import emo.doors.ChartDocument;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the chart engine's undo record of a change to charts: it keeps the charts at the
 * given indexes of a chart document as they were when it was made; undo puts them back (keeping
 * the changed ones for redo).
 */
public class ChartEdit extends emo.doors.edit.BaseEdit {
    /** Chart attributes not copied with chart settings: list handle, size, sheet, links, activation. */
    private static final List<Integer> OWN = Arrays.asList(16203, 16208, 16210, 16197, 16198, core.chart.data.ChartQuery.OWNER,
        emo.chart.control.ChartLinker.LINK, -198);

    private final AuthorInfo sheet;

    private final ChartDocument document;

    private final int[] indexes;

    private ChartModel[] other;

    public ChartEdit(AuthorInfo sheet, ChartDocument document, int[] indexes, int from, int to, boolean repaint) {
        this.sheet = sheet;
        this.document = document;
        this.indexes = indexes;
        other = Arrays.stream(indexes).mapToObj(i -> ChartPropertyKit.model(document, i).copy()).toArray(ChartModel[]::new);
    }

    public ChartEdit(AuthorInfo sheet, ChartDocument document, int[] indexes, int from, int to, boolean repaint, int row, int column) {
        this(sheet, document, indexes, from, to, repaint);
    }

    public ChartEdit(AuthorInfo sheet, ChartDocument document, int[] indexes, int from, int to, emo.interfaces.graphics.ISolidObject shape, boolean repaint) {
        this(sheet, document, indexes, from, to, repaint);
    }

    /** Swaps back the other copy of the chart (before the change on undo, after it on redo). */
    private void swap() {
        for (int i = 0; i < indexes.length; i++) {
            ChartModel now = ChartPropertyKit.model(document, indexes[i]).copy();
            ChartPropertyKit.model(document, indexes[i]).copyFrom(other[i], k -> true);
            other[i] = now;
        }
        sheet.getBook().refresh();
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        swap();
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        swap();
        return true;
    }

    /** Copies the settings of chart (d, id) (titles, legend, axes, formats..., not its own list and position) to chart (to, toId). */
    public static void copyShapeAttributes(ChartDocument d, int id, ChartDocument to, int toId) {
        ChartPropertyKit.model(to, toId).copyFrom(ChartPropertyKit.model(d, id), k -> k.get(0) != 0x30000 || !OWN.contains(k.get(3)));
    }

    public static void copyState(ChartDocument d, int id, ChartDocument to, int toId) {
        copyShapeAttributes(d, id, to, toId);
    }
}
