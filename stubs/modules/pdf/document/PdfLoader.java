package modules.pdf.document;

import emo.system.AppContext2;

/**
 * Stand-in for the PDF viewer module (a separate reading engine, not in this tree). The program
 * opens no PDF files, so there is never a PDF document to hand out.
 */
public class PdfLoader {
    /** PDF document shown in app; none: null. */
    public static PdfDocument getDocument(AppContext2 app) {
        return null;
    }
}
