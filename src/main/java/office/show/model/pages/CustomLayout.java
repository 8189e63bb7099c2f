/*
 * Non-title layout: passes false, so the base receives null instead of "title".
 */
package office.show.model.pages;

/**
 * A layout other than the title slide (page type 6).
 */
public class CustomLayout extends SlideLayout {
    public CustomLayout(int id, SlideMaster master) {
        super(id, master, false);
    }
}
