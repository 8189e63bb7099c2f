/*
 * Holds one flag, keepOpen, which is written only through setKeepOpen.
 */
package app.slideshow.document;

/**
 * Edit state of a presentation: whether to stay in the previous editing (e.g. of a notes page) after a dialog closes.
 */
public class EditState {
    /**
     * Starts as false until setKeepOpen is called.
     */
    private boolean keepOpen;

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }
}
