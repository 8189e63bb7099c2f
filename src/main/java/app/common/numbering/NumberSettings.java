/*
 * Reads two boolean options from the document's settings on each call; nothing is cached, so later
 * changes to the settings show at once.
 */
package app.common.numbering;

import app.document.model.core.DocumentCore;

/**
 * Numbering layout options of the document (settings numberLayout, numberSpacing): lay out numbers the old way, adjust spacing after numbers by characters.
 */
public class NumberSettings {
    private final DocumentCore doc;

    public NumberSettings(DocumentCore doc) {
        this.doc = doc;
    }

    public boolean isLayoutFlagSet() {
        // Boolean.TRUE.equals gives false for a missing (null) or non-Boolean setting.
        return Boolean.TRUE.equals(doc.getSetting("numberLayout"));
    }

    public boolean isSpacingFlagSet() {
        return Boolean.TRUE.equals(doc.getSetting("numberSpacing"));
    }
}
