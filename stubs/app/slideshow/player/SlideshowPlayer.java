package app.slideshow.player;

/**
 * 代替全屏放映幻灯片的放映窗口（放映引擎不在本程序中）：只记着放映时是否有对话框（帮助、备注）打开，以及要它放映的最近一次放映。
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

    private app.slideshow.edit.ShowPlayEdit show;

    /** 放映 show（放映引擎不在本程序中：只记下它）。 */
    public void play(app.slideshow.edit.ShowPlayEdit show)
    {
        this.show = show;
    }

    public app.slideshow.edit.ShowPlayEdit getShow()
    {
        return show;
    }
}
