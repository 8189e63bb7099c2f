package app.view.selection;

import emo.system.AppContext2;

/**
 * 文档选区的状态。
 */
public final class SelectionState
{
    private SelectionState()
    {
    }

    /**
     * active 为 true 时把焦点交回当前文档的视图，使它的选区重新成为活动的。
     */
    public static void setActive(boolean active)
    {
        if (active)
        {
            AppContext2.getInstance(null).getFocusView().requestFocusInWindow();
        }
    }
}
