package app.store.object;

import emo.doors.ChartDocument;

/**
 * Stand-in for the chart engine's stored chart: a chart that a workbook keeps in its records.
 */
public interface StoredChart {
    /** 图表要放进文档 doc 的第 index 项（文档状态 state）之前做准备。 */
    void prepare(ChartDocument doc, int index, int state);

    /** 把文档 doc 的第 index 项图表存入工作簿 target 的图表记录。 */
    void justSave(app.core.model.Workbook2 target, ChartDocument doc, int index, int kind, boolean compress, int flags);
}
