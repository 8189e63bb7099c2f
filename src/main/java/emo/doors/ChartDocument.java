package emo.doors;

import emo.system.FocusPanel;

/**
 * 显示中的一个文档视图：它所在的文档窗口。
 */
public class ChartDocument
{
    /** 显示本视图的文档窗口。 */
    public final FocusPanel window;

    public ChartDocument(FocusPanel window)
    {
        this.window = window;
    }
}
