package emo.chart.control;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的控制：编辑状态（-1 为不在编辑）和选定的图表元素。
 */
public class ChartController
{
    private int state = -1;

    private final Selection selection = new Selection();

    public void setState(int state)
    {
        this.state = state;
    }

    public Selection getSelectionModel()
    {
        return selection;
    }

    /** 选定的图表元素。 */
    public static class Selection
    {
        private final List<Object> selected = new ArrayList<Object>();

        /**
         * 取消选定所有元素。
         */
        public void deSelectAll(boolean repaint)
        {
            selected.clear();
        }
    }
}
