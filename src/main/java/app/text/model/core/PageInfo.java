/*
 * Works out a slide's range in the notes document by walking the presentation's slides in order
 * and adding up the notes lengths, each plus one for its newline.
 */
package app.text.model.core;

import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;

/**
 * Range of a slide's notes in the presentation's notes document (NotesView): each slide's notes follow in turn, each ending with a newline.
 */
public class PageInfo {
    private final Slide slide;

    public PageInfo(Slide slide) {
        this.slide = slide;
    }

    /** Start in notes document doc. */
    public long getStart(DocumentCore doc) {
        long start = 0;
        // For example, with notes "ab" and "cde", the second slide starts at 3 and ends at 3 + 3 +
        // 1 = 7. A slide missing from the list gets the total length of all the notes.
        for (Slide s : slide.getContext().getSlides()) {
            if (s == slide) {
                break;
            }
            start += s.getNotes().getText().length() + 1;
        }
        return start;
    }

    /** End (with the closing newline). */
    public long getEnd(DocumentCore doc) {
        return getStart(doc) + slide.getNotes().getText().length() + 1;
    }
}
