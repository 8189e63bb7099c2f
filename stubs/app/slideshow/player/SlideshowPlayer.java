package app.slideshow.player;

/**
 * Stands in for the full-screen slide show window (the show engine is not in this program): only remembers the last show asked for.
 */
public class SlideshowPlayer {
    /** Whether a dialog (help, notes) is open during the show: no show window, so no need to yield focus to it. */
    public void setDialogShowing(boolean showing) {
    }

    private app.slideshow.edit.ShowPlayEdit show;

    /** Plays show (the show engine is not in this program: only records it). */
    public void play(app.slideshow.edit.ShowPlayEdit show) {
        this.show = show;
    }

    public app.slideshow.edit.ShowPlayEdit getShow() {
        return show;
    }
}
