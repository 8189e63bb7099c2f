/*
 * Static helpers for paragraph styles and list numbering: a scan for a heading style of a given
 * level, a lookup of a list level's number format in the document's lists setting, and a mapping
 * of format characters to level placeholders.
 */
package app.writer.core.text;

import app.document.model.core.DocumentCore;

import javax.swing.text.StyleConstants;

/**
 * Queries on paragraph styles in a document.
 */
public final class CharCodes {
    private CharCodes() {
    }

    /** Whether any paragraph in the document uses the heading style of level level (heading level). */
    public static boolean hasLevelStyle(DocumentCore doc, int level) {
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            // Reads the paragraph's resolve parent, the style its attributes inherit from;
            // paragraphs without a Style there are passed over.
            Object style = doc.getParagraph(i).getAttributes().getAttribute(StyleConstants.ResolveAttribute);
            // Matches the exact name "标题 " followed by the level, so level 2 looks for "标题 2"; the
            // first match ends the scan.
            if (style instanceof javax.swing.text.Style && ((javax.swing.text.Style) style).getName().equals("标题 " + level)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Format of level level of list listId in the document (setting lists: a Map from list number to level formats); null if none.
     */
    public static app.model.list.format.NumberFormat findLevelFormat(DocumentCore doc, int listId, int level) {
        Object lists = doc.getSetting("lists");
        // A missing or non-Map setting, or no entry for listId, gives null. listId is boxed to an
        // Integer for the lookup, so the map's keys must be Integers.
        Object levels = lists instanceof java.util.Map ? ((java.util.Map<?, ?>) lists).get(listId) : null;
        // level must index the array: in a three-level array, levels 0 to 2 return a format and -1
        // or 3 return null.
        return levels instanceof app.model.list.format.NumberFormat[] && level >= 0
            && level < ((app.model.list.format.NumberFormat[]) levels).length ? ((app.model.list.format.NumberFormat[]) levels)[level] : null;
    }

    /**
     * Character in a number format: when placeholder is true, the number placeholder \0 to \8 of the level digit names ('0' is level 1), otherwise digit itself.
     */
    public static char toNumberChar(char digit, boolean placeholder) {
        // Subtracting '0' maps '0' to \0, '3' to \3 and '8' to \8.
        return placeholder ? (char) (digit - '0') : digit;
    }
}
