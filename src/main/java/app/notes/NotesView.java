/*
 * Builds a plain text document that gathers every slide's notes in slide order, each followed by a
 * line break.
 */
package app.notes;

import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

/**
 * Notes view of a presentation: one text document with the notes of each slide in turn (each ending with a line break).
 */
public class NotesView {
    private final DocumentContext presentation;

    private NotesView(DocumentContext presentation) {
        this.presentation = presentation;
    }

    public static NotesView forPresentation(DocumentContext presentation) {
        return new NotesView(presentation);
    }

    /** The notes document (from the presentation's current notes). */
    public DocumentCore getDocument() {
        // A new document is built on every call, so edits to it never reach the slides and later
        // note changes need another call. The document's name is the presentation's name plus a
        // fixed suffix.
        DocumentCore doc = new DocumentCore(presentation.getName() + " 备注");
        StringBuilder text = new StringBuilder();
        for (Slide slide : presentation.getSlides()) {
            text.append(slide.getNotes().getText()).append('\n');
        }
        doc.insertText(0, text.toString());
        return doc;
    }
}
