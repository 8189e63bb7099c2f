/*
 * Holds a slide image placeholder's slide and the frame size that layoutShape reads.
 */
package app.slide.core.text;

import app.document.content.PlaceholderContent;
import app.slide.placeholder.Slide;

import java.awt.Dimension;

/**
 * Content of a slide image placeholder: the slide shown and the size of the image frame (0 to lay out by the page).
 */
public class SlideTextContent implements PlaceholderContent {
    private Slide slide;

    /**
     * Starts at 0 by 0. getTextFrame returns this same object, so callers set its size in place;
     * it takes effect only when both sides are positive.
     */
    private final Dimension frame = new Dimension();

    public SlideTextContent(Slide slide) {
        this.slide = slide;
    }

    public Slide getSlide() {
        return slide;
    }

    public void setSlide(Slide slide) {
        this.slide = slide;
    }

    public Dimension getTextFrame() {
        return frame;
    }
}
