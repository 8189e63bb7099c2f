package app.slideshow.player;

/**
 * 代替全屏放映幻灯片的放映窗口（放映引擎不在本程序中）：只记着要它放映的最近一次放映。
 */
public class SlideshowPlayer {
    /** 放映时有没有对话框（帮助、备注）打开：没有放映窗口，不必为它让出焦点。 */
    public void setDialogShowing(boolean showing) {
    }

    private app.slideshow.edit.ShowPlayEdit show;

    /** 放映 show（放映引擎不在本程序中：只记下它）。 */
    public void play(app.slideshow.edit.ShowPlayEdit show) {
        this.show = show;
    }

    public app.slideshow.edit.ShowPlayEdit getShow() {
        return show;
    }
}
