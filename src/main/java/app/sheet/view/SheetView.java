package app.sheet.view;

import javax.swing.JPanel;

/**
 * 工作表的视图。
 */
public class SheetView extends JPanel
{

    /** 重画视图 view（文档窗口）。 */
    public static void refresh(Object view)
    {
        if (view instanceof emo.system.FocusPanel)
        {
            ((emo.system.FocusPanel) view).refresh();
        }
    }
}
