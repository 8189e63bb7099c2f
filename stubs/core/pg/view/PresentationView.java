package core.pg.view;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the view of the web presentation editor (not in this program): its slides and
 * objects by id, null when gone.
 */
public interface PresentationView {
    Object getSlide(int id);

    ISolidObject getSolidObject(int id);
}
