/*
 * Page setup of a presentation. It holds the view's DocumentContext and passes a slide paper size
 * index to it.
 */
package emo.file.print;

import app.slideshow.document.DocumentContext;

import emo.doors.ChartDocument;
import emo.doors.Document2;

/**
 * Page setup of a document (presentations: the slides' paper size).
 */
public class PrintSetup {
    private final DocumentContext presentation;

    private PrintSetup(DocumentContext presentation) {
        this.presentation = presentation;
    }

    /**
     * Page setup of document doc in view view; kind 2 for slides.
     */
    public static PrintSetup getPageSetup(Document2 doc, ChartDocument view, int kind) {
        // view must not be null, because its presentation is read here.
        return new PrintSetup(view.getPresentation());
    }

    /** Paper size: index in FormatLabels.slideSizeNames. */
    public void setPaperSize(byte size) {
        presentation.setPaperSize(size);
    }
}
