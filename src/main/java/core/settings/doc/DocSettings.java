/*
 * Reads and writes the document's variable table under one settings key. Writing is staged:
 * setVariableTable records the table on a style change set, and applyAttributes later copies it
 * into the document. Both calls must therefore use the same attrs.
 */
package core.settings.doc;

import app.document.model.core.DocumentCore;
import app.editor.props.DocPropertyReader;
import app.text.model.StyleAttrs;

import emo.doors.ObjectTable;

/**
 * Settings of a text document; also its attribute handler: settings recorded on an attribute change set (document variable table) are written to the document by applyAttributes.
 */
public class DocSettings {
    private static final String VARIABLES = "variables";

    private final DocumentCore document;

    public DocSettings(DocumentCore document) {
        this.document = document;
    }

    public DocSettings getAttributeHandler() {
        return this;
    }

    /** Variable table (ObjectTable) of document settings, or null. */
    public Object getVariableTable(DocSettings settings) {
        // Reads from the document of the settings passed in, which need not be this object's
        // document.
        return settings.document.getSetting(VARIABLES);
    }

    /** Records the variable table on change set attrs. */
    public void setVariableTable(StyleAttrs attrs, ObjectTable table) {
        DocPropertyReader.changesOf(attrs).put(VARIABLES, table);
    }

    /** Writes the settings recorded on change set attrs to the document. */
    public void applyAttributes(StyleAttrs attrs) {
        Object table = DocPropertyReader.changesOf(attrs).get(VARIABLES);
        // A change set with no recorded table leaves the document's current table untouched.
        if (table != null) {
            document.setSetting(VARIABLES, table);
        }
    }
}
