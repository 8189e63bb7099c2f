package engine.wp.field;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's field helpers: inserting a PAGE field (its text is the field code,
 * marked with DocumentCore.FIELD; the page layout shows the page number) and formatting a field
 * result.
 */
public final class FieldUtil {
    private FieldUtil() {
    }

    /** Inserts a page number field over length characters from start (replacing the text); returns the field's run. */
    public static app.document.model.core.PageInfo insertPageNumber(DocumentCore doc, Object settings, long start, long length) {
        if (length > 0) {
            doc.removeText(start, (int) length);
        }
        app.text.model.StyleAttrs attrs = doc.getLeaf(Math.max(0, start - 1)).getAttributes();
        doc.insertString(start, "PAGE", attrs);
        javax.swing.text.SimpleAttributeSet field = new javax.swing.text.SimpleAttributeSet();
        field.addAttribute(DocumentCore.FIELD, 55);
        doc.story(start).setCharacterAttributes(core.model.document.text.Document.local(start), 4, field, false);
        return doc.getLeaf(start);
    }

    /**
     * The page number field at local position pos of header or footer text story when pos is within it (after its start, before its end);
     * null when none. The page layout shows it as the page number, so editing takes it as one unit.
     */
    public static javax.swing.text.Element pageNumberIn(javax.swing.text.Document story, int pos) {
        javax.swing.text.Element run = ((javax.swing.text.StyledDocument) story).getCharacterElement(pos);
        return run.getStartOffset() < pos && pos < run.getEndOffset() && isPageNumber(run) ? run : null;
    }

    /** Whether text run run is a page number field (its text the code PAGE). */
    public static boolean isPageNumber(javax.swing.text.Element run) {
        return run.getAttributes().isDefined(DocumentCore.FIELD) && "PAGE".equalsIgnoreCase(new engine.word.text.TextRun(run, run.getStartOffset(), run.getEndOffset()).getText().trim());
    }

    /** Writes field result text in format format ("Upper", "Lower" and so on). */
    public static String formatField(String text, String format) {
        if (format == null) {
            return text;
        }
        String f = format.toLowerCase();
        return f.contains("upper") ? text.toUpperCase() : f.contains("lower") ? text.toLowerCase() : text;
    }

    /** Whether field id is a field of the insert field dialog (app.fields.dialog.FieldData). */
    public static boolean isKnownField(int id) {
        for (int[] ids : app.fields.dialog.FieldData.typeFieldIds) {
            for (int k = 0; ids != null && k < ids.length; k++) {
                if (ids[k] == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Fields with only a mark and no result (see engine.kit.field.FieldKinds). */
    public static boolean isExtendedField(int id) {
        return engine.kit.field.FieldKinds.isSimpleField(id);
    }

    /** Fields whose result is written by format switches: date and time fields. */
    public static boolean isFormattedField(int id) {
        for (int k : app.fields.dialog.FieldData.typeFieldIds[4]) {
            if (k == id) {
                return true;
            }
        }
        return false;
    }
}
