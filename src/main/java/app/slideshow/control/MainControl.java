/*
 * Exposes one capability: handing out the SlideView of the presentation being shown.
 */
package app.slideshow.control;

import app.slideshow.document.SlideView;

/**
 * Presentation control (the custom show dialog ends view editing through it before a show): gives the presentation's view.
 */
public interface MainControl {
    SlideView getView();
}
