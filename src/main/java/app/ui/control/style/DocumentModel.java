/*
 * Carries a style-name array and a base name, both fixed at construction, plus a mutable new-style
 * flag. The array is kept as passed, so later changes by the caller show through getStyleNames.
 */
package app.ui.control.style;

/**
 * The style to create (or modify): the style names already in the document, the style it is based on, and whether it is new.
 */
public class DocumentModel {
    private final String[] styleNames;

    private final String basedOn;

    /**
     * False until setNewStyle(true) is called; PreviewControl reads it once, in its constructor,
     * to pick the title.
     */
    private boolean newStyle;

    public DocumentModel(String[] styleNames, String basedOn) {
        this.styleNames = styleNames;
        this.basedOn = basedOn;
    }

    /** Style names already in the document. */
    public String[] getStyleNames() {
        return styleNames;
    }

    public String getBasedOn() {
        return basedOn;
    }

    public void setNewStyle(boolean b) {
        newStyle = b;
    }

    public boolean isNewStyle() {
        return newStyle;
    }
}
