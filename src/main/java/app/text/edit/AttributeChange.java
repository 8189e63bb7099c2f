/*
 * Records and applies a highlight change over a text range of the styled content, split into runs
 * at character element boundaries. apply captures every run and its old attributes before writing
 * any. It then replaces each run's attributes with a copy carrying the new highlight, both in the
 * engine map and as the Swing background. undo writes the saved sets back; redo reapplies and
 * re-records.
 */
package app.text.edit;

import app.document.model.core.DocumentCore;
import core.model.document.text.Document;
import core.model.document.text.Keys;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * An (undoable) change of one character attribute of a piece of text: DocumentCore.applyChange applies it to the document, undo restores each run's old attributes.
 */
public class AttributeChange extends emo.doors.edit.BaseEdit {
    /** Kind of attribute: highlight (the live preview's mark), the value a color (RGB), 0 for no highlight. */
    public static final int HIGHLIGHT = 4;

    private final DocumentCore doc;

    private final int start, end, value;

    /** Runs of text before the change: {start, length} and their old attributes. */
    private final List<int[]> runs = new ArrayList<int[]>();

    private final List<AttributeSet> before = new ArrayList<AttributeSet>();

    public AttributeChange(DocumentCore doc, long start, long length, int kind, int value) {
        if (kind != HIGHLIGHT) {
            throw new IllegalArgumentException("attribute kind " + kind);
        }
        this.doc = doc;
        this.start = (int) start;
        // The end is clamped to the content length. When start is at or past it, apply finds no
        // runs and changes nothing.
        this.end = (int) Math.min(start + length, doc.getContent().getLength());
        this.value = value;
    }

    /** Applies the change to the document (recording the old attributes). */
    public void apply() {
        DefaultStyledDocument d = doc.getContent();
        runs.clear();
        before.clear();
        // Example: range 10 to 20 over elements ending at 15 and 30 gives runs {10, 5} and {15,
        // 5}.
        for (int p = start; p < end; ) {
            Element e = d.getCharacterElement(p);
            int to = Math.min(end, e.getEndOffset());
            runs.add(new int[] {p, to - p});
            before.add(e.getAttributes().copyAttributes());
            p = to;
        }
        // All runs are captured before this loop, so the saved sets are the originals even as the
        // writes change elements.
        for (int i = 0; i < runs.size(); i++) {
            SimpleAttributeSet a = new SimpleAttributeSet(before.get(i));
            // Value 0 removes the highlight key; otherwise the key is set to value.
            a.addAttribute(Document.ATTRS, value == 0 ? app.shape.style.StyleUtil.removeAttr(Document.engineAttrs(a), Keys.HIGHLIGHT)
                : app.shape.style.StyleUtil.setAttr(Document.engineAttrs(a), Keys.HIGHLIGHT, value));
            if (value == 0) {
                a.removeAttribute(StyleConstants.Background);
            } else {
                // Color(int) reads the low 24 bits as RGB and is opaque: 0xFF0000 is red.
                StyleConstants.setBackground(a, new java.awt.Color(value));
            }
            // replace is true, so the run gets exactly this set, which started as a copy of its
            // old one.
            d.setCharacterAttributes(runs.get(i)[0], runs.get(i)[1], a, true);
        }
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        for (int i = 0; i < runs.size(); i++) {
            // Restores the originals with replace, which reverts both the engine key and the
            // background.
            doc.getContent().setCharacterAttributes(runs.get(i)[0], runs.get(i)[1], before.get(i), true);
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        apply();
        return true;
    }
}
