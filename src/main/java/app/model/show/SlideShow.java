/*
 * Custom show kept as a record-81 item through ShowList; it adds an independent clone, a Vector
 * setter and slide removal.
 */
package app.model.show;

/**
 * A custom show of a presentation (an item of record table 81).
 */
public class SlideShow extends CustomShow implements Cloneable {
    @Override
    public Object clone() {
        // Builds a new object instead of calling super.clone and copies the id array, so editing
        // the copy's slide list leaves this show untouched.
        SlideShow show = new SlideShow();
        show.name = name;
        show.slideIds = slideIds.clone();
        return show;
    }

    /** Numbers of the slides shown in turn (copies the items of ids). */
    public void setSlideIds(java.util.Vector<?> ids) {
        // Items must be Numbers; anything else throws ClassCastException.
        setSlideIds(ids.stream().mapToInt(id -> ((Number) id).intValue()).toArray());
    }

    public int getSlideCount() {
        return slideIds.length;
    }

    /**
     * Removes the slide with number id from the show (everywhere it appears).
     */
    public void removeSlideId(int id) {
        // Removes every occurrence; e.g. [3,5,3,7] without 3 becomes [5,7].
        slideIds = java.util.Arrays.stream(slideIds).filter(x -> x != id).toArray();
    }
}
