package modules.pdf.document;

import emo.system.AppContext2;

/**
 * Stand-in for the PDF viewer module (a separate reading engine, not in this tree). The program
 * opens no PDF files, so there is never a PDF document to hand out.
 */
public class PdfLoader {
    /** app 中显示的 PDF 文档；没有：null。 */
    public static PdfDocument getDocument(AppContext2 app) {
        return null;
    }
}
