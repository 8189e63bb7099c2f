/*
 * Title layout: passes true, so the base receives "title".
 */
package office.show.model.pages;

/**
 * The title slide layout (page type 1).
 */
public class TitleLayout extends SlideLayout {
    public TitleLayout(int id, SlideMaster master) {
        super(id, master, true);
    }
}
