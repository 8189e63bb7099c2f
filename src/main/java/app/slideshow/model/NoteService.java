/*
 * Turns the text of a notes editor into a SAVE_NOTES command for the presentation that owns the
 * slide.
 */
package app.slideshow.model;

import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

/**
 * Saves speaker notes: hands the notes box text as a command to the slide's presentation.
 */
public final class NoteService {
    private NoteService() {
    }

    /**
     * The text of text document doc becomes the notes of slide slide.
     */
    public static void saveNote(DocumentCore doc, Slide slide) {
        DocumentContext presentation = slide.getContext();
        // The payload is the slide's index in its presentation followed by the plain text, sent
        // through the controller's command manager rather than set on the slide directly.
        presentation.getController().getCommandManager().send(new Object[] {presentation.getSlideIndex(slide), doc.getText()},
            DocumentContext.SAVE_NOTES);
    }
}
