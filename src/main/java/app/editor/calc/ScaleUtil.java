/*
 * Converts character units from the font size of a paragraph's final character.
 */
package app.editor.calc;

import app.document.model.core.DocumentCore;

/**
 * Conversion of character units.
 */
public final class ScaleUtil {
    private ScaleUtil() {
    }

    /** Width (points) of one character in the paragraph of offset: the paragraph mark's font size (the paragraph's size). */
    public static float getScale(DocumentCore doc, long offset) {
        // The leaf one before the paragraph's end offset holds its last character; Math.max keeps
        // the offset at 0 when the end offset is 0.
        return doc.getAttrReader().getFontSize(doc.getLeaf(Math.max(0, doc.getParagraphAt(offset).getEndOffset(doc) - 1)).getAttributes());
    }
}
