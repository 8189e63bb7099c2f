/*
 * Base of the two layout kinds, which pass their title flag to the MasterDocument constructor as
 * "title" or null. setLayoutType maps a layout code to its name through the parallel FormatLabels
 * arrays, and setUserDrawn keeps the flag in two fields.
 */
package office.show.model.pages;

import app.export.FormatLabels;
import app.slide.placeholder.MasterDocument;

/**
 * A layout read in: title layout (TitleLayout, page type 1) or other layout (CustomLayout, type 6), belonging to a slide master.
 */
public abstract class SlideLayout extends MasterDocument {
    private boolean userDrawn;

    protected SlideLayout(int id, SlideMaster master, boolean title) {
        super(id, "", master, title ? "title" : null);
    }

    @Override
    public SlideMaster getMaster() {
        return (SlideMaster) master;
    }

    /**
     * The layout type (a code in FormatLabels.layoutTypeCodes), which decides its type name in the file.
     */
    public void setLayoutType(int code) {
        // There is no break, so if a code appears more than once the last matching name wins; an
        // unknown code leaves the name unchanged.
        for (int i = 0; i < FormatLabels.layoutTypeCodes.length; i++) {
            if (FormatLabels.layoutTypeCodes[i] == code) {
                setLayoutName(FormatLabels.layoutTypeNames[i]);
            }
        }
    }

    /** The layout is user drawn (does not follow master updates). */
    public void setUserDrawn(boolean drawn) {
        userDrawn = drawn;
        preserved = drawn;
    }

    /** The layout name slide backgrounds refer to when following the layout. */
    public String getSlideName() {
        return getName();
    }
}
