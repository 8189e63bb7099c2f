/*
 * Specializes the notes placeholder model for one slide's notes page, leaving slide lookup, owner,
 * decoration creation and resizing to subclasses. It shares its id with the slide. showPlaceholder
 * toggles header/footer placeholders while recording an explicit hidden flag in the inherited
 * attributes.
 */
package app.slide.placeholder;

import app.textbox.content.TextBoxContent;

import emo.interfaces.graphics.ISolidObject;

/**
 * A slide's notes page (page type 5): slide image (11) and notes body (12) placeholders, and header/footer placeholders following the notes master.
 */
public abstract class PreviewControl extends EditorModel implements office.show.model.pages.NotesSlide {
    /** Extra shape types of the header/footer placeholders (date, number, footer, header). */
    private static final int[][] DECORATIONS = {{6, 30}, {7, 31}, {8, 32}, {9, 33}};

    protected PreviewControl() {
        pageType = 5;
    }

    @Override
    public void setSlideId(int id) {
        slideId = id;
        // Keeping id equal to the slide id lets Slide.getPlaceholderShape find this page by the
        // slide's id.
        this.id = id;
    }

    /** The slide the notes page belongs to. */
    public abstract Slide getData();

    public Slide getSlide() {
        return getData();
    }

    public abstract PlaceholderGroup getOwner();

    public abstract boolean hasPendingChanges();

    public abstract ISolidObject addDecoration(int type);

    public abstract void resizePlaceholders(float w, float h);

    /**
     * Makes notes body shape solid show the slide's notes text.
     */
    protected void attachTextShape(ISolidObject solid) {
        ((TextBoxContent) solid.getDataByPointer()).setSolidObject(solid);
    }

    /**
     * Makes the shape size follow the notes master.
     */
    @Override
    public void refreshChildren() {
        // Replaces the parent's relayout of types 4 and 11 with a resize through the subclass.
        resizePlaceholders(0, 0);
    }

    public boolean isSlideImageShown() {
        return hasShape(11);
    }

    public boolean isBodyShown() {
        return hasShape(12);
    }

    /**
     * Shows or removes header/footer placeholder type (6 date, 7 number, 8 footer, 9 header).
     */
    public void showPlaceholder(int type, boolean shown) {
        for (int[] d : DECORATIONS) {
            ISolidObject shape = getShape(type);
            // Showing adds a shape only if none of that type exists and stores no flag; hiding
            // removes the shape and stores 0, so the getter returns false instead of falling back.
            // Example: hiding type 8 removes the footer shape and makes isStrikethrough false;
            // types outside 6 to 9 change nothing.
            if (d[0] == type && shown && shape == null) {
                addDecoration(d[1]);
            } else if (d[0] == type && !shown) {
                if (shape != null) {
                    removeShape(shape);
                }
                set(type == 6 ? ITALIC : type == 7 ? OUTLINED : type == 8 ? STRIKE : SHADOWED, false);
            }
        }
    }
}
