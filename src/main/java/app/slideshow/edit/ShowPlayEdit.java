/*
 * Holds the settings of one slide show run: the presentation and start position are fixed at
 * construction, and the slide order is set afterwards.
 */
package app.slideshow.edit;

import app.slideshow.document.DocumentContext;

/**
 * A show handed to the show window: the presentation, the starting slide, and the slides shown in turn (positions from 1).
 */
public class ShowPlayEdit {
    private final DocumentContext presentation;

    private final int start;

    private int[] slideOrder;

    public ShowPlayEdit(DocumentContext presentation, int start) {
        this.presentation = presentation;
        this.start = start;
    }

    public DocumentContext getPresentation() {
        return presentation;
    }

    public int getStart() {
        return start;
    }

    public void setSlideOrder(int[] order) {
        // The array is stored as passed, not copied, and stays null until this is called.
        slideOrder = order;
    }

    public int[] getSlideOrder() {
        return slideOrder;
    }
}
