/*
 * Extends the solid content interface with one setter that gives the placeholder the slide it
 * shows.
 */
package app.document.content;

import app.slide.placeholder.Slide;

import emo.interfaces.graphics.SolidContentInterface;

/**
 * Content of a placeholder that shows a slide (slide image on the notes master and notes pages).
 */
public interface PlaceholderContent extends SolidContentInterface {
    void setSlide(Slide slide);
}
