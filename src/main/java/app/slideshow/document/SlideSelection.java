/*
 * Carries the view's selection as a kind code plus an array of slide indexes; instances are made
 * inside this package, as SlideView.getSelection does.
 */
package app.slideshow.document;

/**
 * Selection in the view: selectionType 2 means slides are selected, 0 nothing selected (only the current slide); slides are the selected slide indexes.
 */
public class SlideSelection {
    public final int selectionType;

    public final int[] slides;

    SlideSelection(int selectionType, int[] slides) {
        this.selectionType = selectionType;
        this.slides = slides;
    }
}
