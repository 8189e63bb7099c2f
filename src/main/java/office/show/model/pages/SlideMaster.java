/*
 * Slide master built with the default master name; it records its layout ids and reports a default
 * layout type and a scheme id.
 */
package office.show.model.pages;

import app.config.AppConfig;
import app.export.FormatLabels;
import app.slide.placeholder.MasterDocument;

/**
 * A slide master read in (page type 0): its layouts by reading order.
 */
public class SlideMaster extends MasterDocument {
    public SlideMaster(int id) {
        super(id, AppConfig.DEFAULT_MASTER, null, null);
    }

    /**
     * The layouts (the reading order is the layout id).
     */
    public void setLayoutIds(int[] ids) {
        // Cleared first, so each call replaces the list while keeping the given order.
        layoutIds.clear();
        for (int id : ids) {
            layoutIds.add(id);
        }
    }

    /** Type of layouts without a type in the file (or a duplicate type): custom layout. */
    public int getDefaultLayoutType() {
        // Takes the code at the last index of the name array, that is, the code paired with the
        // last layout name.
        return FormatLabels.layoutTypeCodes[FormatLabels.layoutTypeNames.length - 1];
    }

    /** This master's id in the color scheme table (record table 75). */
    public int getSchemeId() {
        return id;
    }
}
