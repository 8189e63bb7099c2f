package emo.chart.control;

import core.chart.data.ChartQuery;
import core.model.chart.SeriesModel;

import office.model.series.SeriesData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the chart engine's elements of a chart that the web shape exporter reads: an axis
 * (kind 0 category axis: its labels; kind 1 value axis: the least and greatest value) or the
 * legend (the series names).
 */
public class ChartElement {
    private final ChartController controller;

    private final int kind;

    public ChartElement(ChartController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    /** Axis data: {"kind", "labels"} or {"kind", "min", "max"}. */
    public HashMap<String, Object> getAxisData() {
        HashMap<String, Object> m = new HashMap<String, Object>();
        m.put("kind", kind);
        if (kind == 0) {
            m.put("labels", ChartQuery.categories(controller.document, controller.index));
            return m;
        }
        double min = Double.NaN, max = Double.NaN;
        for (SeriesData s : ChartQuery.series(controller.document, controller.index)) {
            for (double v : ChartQuery.values(s)) {
                min = Double.isNaN(min) || v < min ? v : min;
                max = Double.isNaN(max) || v > max ? v : max;
            }
        }
        m.put("min", min);
        m.put("max", max);
        return m;
    }

    /** Legend entries: the series names. */
    public List<String> getLegendData() {
        List<String> l = new ArrayList<String>();
        for (SeriesModel s : ChartQuery.series(controller.document, controller.index)) {
            l.add(ChartQuery.name(s));
        }
        return l;
    }
}
