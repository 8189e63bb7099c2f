package emo.chart.control;

/**
 * Stand-in for the chart engine's record of the chart selected in the program.
 */
public final class ChartSelection
{
    private static final java.util.Map<emo.system.AppContext2, ChartSelection> ALL = new java.util.WeakHashMap<>();

    private ChartController selected;

    public static synchronized ChartSelection getInstance(emo.system.AppContext2 context)
    {
        return ALL.computeIfAbsent(context, c -> new ChartSelection());
    }

    public void select(ChartController controller)
    {
        selected = controller;
        controller.setSelectedState(true);
    }

    public ChartController getSelected()
    {
        return selected;
    }
}
