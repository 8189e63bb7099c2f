/*
 * Notes page base, built with a fixed page name and with pageType set to 3.
 */
package office.show.model.pages;

import app.slide.placeholder.SlideDocument;

/**
 * Notes pages: common base of the notes master (page type 3) and slides' notes pages (type 5).
 */
public class NotesMaster extends SlideDocument {
    public NotesMaster() {
        super("备注");
        pageType = 3;
    }
}
