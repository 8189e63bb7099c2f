/*
 * Finds, inserts and relays out table-of-contents fields, which are runs of text whose FIELD
 * character attribute equals TOC. getTocRange scans the element tree, and insertToc writes the
 * field code as text and then tags it. updateToc only invalidates the page layout.
 */
package app.ribbon.edit.toc;

import app.document.model.core.DocumentCore;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * Table of contents of a text document: a TOC field (field text whose code starts with TOC, see DocumentCore.FIELD).
 */
public class TocManager implements core.wp.field.toc.TocHandler {
    /** Kind of the TOC field (a DocumentCore.FIELD value). */
    public static final int TOC = 34;

    private final DocumentCore doc;

    private TocManager(DocumentCore doc) {
        this.doc = doc;
    }

    /**
     * Builds a new wrapper on every call; it holds nothing beyond the document.
     */
    public static TocManager of(DocumentCore doc) {
        return new TocManager(doc);
    }

    /** The TOC field between start and end, or null if none. */
    public app.editor.text.field.FieldRange getTocRange(long start, long end) {
        Element root = doc.getContent().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element p = root.getElement(i);
            for (int j = 0; j < p.getElementCount(); j++) {
                Element run = p.getElement(j);
                // Overlap uses max(start, end) as the upper bound, so a reversed range still
                // works: for start 10 and end 5, any run that reaches past 10 and starts at or
                // before 10 matches. Only the first matching run in document order is returned.
                if (Integer.valueOf(TOC).equals(run.getAttributes().getAttribute(DocumentCore.FIELD))
                    && run.getEndOffset() > start && run.getStartOffset() <= Math.max(start, end)) {
                    return new app.editor.text.field.FieldRange(run.getStartOffset(), run.getEndOffset());
                }
            }
        }
        return null;
    }

    public boolean hasToc(long start, Long end) {
        // A null end means a caret position, so the range start to start is checked.
        return getTocRange(start, end == null ? start : end) != null;
    }

    /** Replaces the text from start to end with a TOC field with code code; returns its range. */
    public app.editor.text.field.FieldRange insertToc(long start, long end, String code) {
        if (end > start) {
            doc.removeText(start, (int) (end - start));
        }
        // A null or blank code falls back to the default code. A given code is trimmed, so
        // surrounding spaces never become field text.
        String text = code == null || code.trim().isEmpty() ? "TOC \\o \"1-3\"" : code.trim();
        doc.insertString(start, text, null);
        SimpleAttributeSet field = new SimpleAttributeSet();
        field.addAttribute(DocumentCore.FIELD, TOC);
        // Attributes are merged (replace is false) over exactly the inserted characters, so their
        // other attributes are kept. The returned range has the same bounds.
        doc.getContent().setCharacterAttributes((int) start, text.length(), field, false);
        return new app.editor.text.field.FieldRange(start, start + text.length());
    }

    /** Updates the TOC in start to end (mode 1 page numbers only, 2 the whole TOC): in this model the TOC is the field code; relays out. */
    public void updateToc(long start, long end, long mode) {
        // Relays out the whole document, whatever the range or mode.
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }
}
