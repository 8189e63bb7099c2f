/*
 * Finds, adds and removes frames. A frame is any paragraph whose attributes hold a FrameAnchor
 * under DocumentCore.FRAME. Each call rescans all paragraphs, so item indexes shift as frames come
 * and go. FrameModel objects wrap a paragraph with a copy of its anchor, and unframe is shared
 * with FrameModel.delete.
 */
package engine.text.objects;

import app.document.model.core.DocumentCore;

import engine.view.paragraph.FrameAnchor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * Frames of a text document: each paragraph with frame settings (paragraph attribute DocumentCore.FRAME) is a frame, in document order.
 */
public class FrameCollection {
    private final DocumentCore doc;

    public FrameCollection(DocumentCore doc) {
        this.doc = doc;
    }

    private List<Element> paragraphs() {
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            if (doc.getParagraph(i).getAttributes().getAttribute(DocumentCore.FRAME) != null) {
                list.add(doc.getParagraph(i));
            }
        }
        return list;
    }

    /** Adds a frame (auto size, text wrapped) to the paragraph at the start of range. */
    public FrameModel addFrame(TextRange range) {
        // The paragraph containing the range start becomes the frame; a FrameAnchor starts with
        // auto sizes and text wrap on.
        Element p = doc.getContent().getParagraphElement((int) range.getStartPosition());
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(DocumentCore.FRAME, new FrameAnchor());
        // A length of 1 at the paragraph start is enough, because paragraph attributes apply to
        // every paragraph the span touches.
        doc.getContent().setParagraphAttributes(p.getStartOffset(), 1, attrs, false);
        // Reads the anchor back from the paragraph; FrameModel works on a clone of it.
        return new FrameModel(doc, p, (FrameAnchor) p.getAttributes().getAttribute(DocumentCore.FRAME));
    }

    public int getCount() {
        return paragraphs().size();
    }

    /** Frame index (from 0). */
    public FrameModel item(int index) {
        // An index out of range throws IndexOutOfBoundsException from List.get, unlike
        // FormFieldCollection.getField, which returns null.
        Element p = paragraphs().get(index);
        return new FrameModel(doc, p, (FrameAnchor) p.getAttributes().getAttribute(DocumentCore.FRAME));
    }

    /** Removes all frames. */
    public void delete() {
        // The frame list is taken once before any change, so removing frames does not disturb the
        // loop.
        for (Element p : paragraphs()) {
            unframe(doc, p.getStartOffset());
        }
    }

    /** Removes the frame settings of the paragraph at offset. */
    static void unframe(DocumentCore doc, int offset) {
        Element p = doc.getContent().getParagraphElement(offset);
        // Copies all paragraph attributes except FRAME and writes them with replace set to true,
        // because a merge would leave the old FRAME value in place.
        SimpleAttributeSet attrs = new SimpleAttributeSet(p.getAttributes());
        attrs.removeAttribute(DocumentCore.FRAME);
        doc.getContent().setParagraphAttributes(p.getStartOffset(), 1, attrs, true);
    }
}
