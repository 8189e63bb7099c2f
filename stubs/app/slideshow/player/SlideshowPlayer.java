package app.slideshow.player;

/**
 * 代替全屏放映幻灯片的放映窗口（放映引擎不在本程序中）：只记着放映时是否有对话框（帮助、备注）打开。
 */
public class SlideshowPlayer
{
    private boolean dialogShowing;

    public void setDialogShowing(boolean showing)
    {
        dialogShowing = showing;
    }

    public boolean isDialogShowing()
    {
        return dialogShowing;
    }
}
