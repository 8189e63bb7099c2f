/*
 * Connects the numbering dialog with number formats. Character settings live on the format itself.
 * applyNumbering writes number labels into the selected paragraphs and records each paragraph's
 * format, label length and indents as paragraph attributes. LABEL lets a later call remove exactly
 * the label it inserted before writing a new one.
 */
package app.numbering.dialog;

import app.core.format.CharSpacingSettings;
import app.core.format.number.NumberFormat;
import app.document.model.core.DocumentCore;
import app.editor.props.DocPropertyReader;
import app.text.model.StyleAttrs;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Numbered list operations: character settings of formats, applying a number format to the document's paragraphs.
 */
final class ListOps {
    /** Paragraph attribute: length of the number text at the paragraph's start (with the tab after it). */
    static final String LABEL = "numberLabel";

    private ListOps() {
    }

    /** Number code table for list kind kind: vertical lists (1) use table 1, others table 0. */
    static int getCodeIndex(int kind) {
        return kind == 1 ? 1 : 0;
    }

    static CharSpacingSettings getCharSettings(DocPropertyReader list, NumberFormat format) {
        return format.getCharSettings();
    }

    /** Index in the list of the format's character settings: each format has its own, 0 when it has one, -1 when not. */
    static int getSequenceIndex(DocPropertyReader list, NumberFormat format) {
        // A format holds at most one settings object, so the index is always 0 or -1.
        return format.getCharSettings() == null ? -1 : 0;
    }

    static void setCharSettings(DocPropertyReader list, NumberFormat format, CharSpacingSettings settings, int index) {
        // Cloning keeps the caller's later changes to settings out of the format.
        format.setCharSettings(settings == null ? null : settings.clone());
    }

    /**
     * Attributes of the format box's text: a copy of base. Character settings (scale, spacing, position) show only in the preview, not in the format box's text.
     */
    static StyleAttrs buildAttrs(DocPropertyReader reader, StyleAttrs base, CharSpacingSettings settings) {
        return new StyleAttrs(base.getAttrs().clone());
    }

    /**
     * Applies number format format to the paragraphs of the selection in doc (the document unchanged when readOnly): removes old numbers at the paragraph starts, inserts numbers written
     * in turn from the start number (followed by a tab unless tab stops are off); paragraphs record the format, left indent is the indent position, the first line starts at the aligned position, the tab stop at the tab position.
     */
    static void applyNumbering(DocumentCore doc, DocPropertyReader list, boolean restart, boolean readOnly, int openMode,
        NumberFormat format) {
        if (readOnly) {
            return;
        }
        Element root = doc.getContent().getDefaultRootElement();
        int first = root.getElementIndex(doc.getSelectionStart());
        // Stepping the end back one character leaves out a paragraph that the selection only
        // touches at its start. With an empty selection the max keeps the caret's paragraph as the
        // only one.
        int last = root.getElementIndex(Math.max(doc.getSelectionStart(), doc.getSelectionEnd() - 1));
        try {
            for (int i = first; i <= last; i++) {
                Element p = root.getElement(i);
                Object old = p.getAttributes().getAttribute(LABEL);
                if (old != null) {
                    // Removing the old label shifts offsets, so the code below re-reads the
                    // paragraph start from root instead of reusing p.
                    doc.getContent().remove(p.getStartOffset(), (Integer) old);
                }
                // Numbers count by position in the selection, e.g. start number 3 over three
                // paragraphs gives 3, 4, 5.
                String label = format.format(format.getStartNumber() + i - first) + (format.isTabOff() ? "" : "\t");
                doc.getContent().insertString(root.getElement(i).getStartOffset(), label, null);
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                attrs.addAttribute(NumberingController.NUMBERING, format.clone());
                attrs.addAttribute(LABEL, label.length());
                StyleConstants.setLeftIndent(attrs, format.getIndent());
                // First-line indent is relative to the left indent, e.g. indent 18 and align
                // position 0 give -18, a hanging number.
                StyleConstants.setFirstLineIndent(attrs, format.getAlignPosition() - format.getIndent());
                if (!format.isTabOff()) {
                    StyleConstants.setTabSet(attrs, new TabSet(new TabStop[] {new TabStop(format.getTabPosition())}));
                }
                // Length 1 with replace false merges these attributes into the paragraph at that
                // offset and keeps its other attributes.
                doc.getContent().setParagraphAttributes(root.getElement(i).getStartOffset(), 1, attrs, false);
            }
        } catch (BadLocationException e) {
            // The exception stops the loop; paragraphs already handled keep their new labels.
            throw new IllegalStateException(e);
        }
    }
}
