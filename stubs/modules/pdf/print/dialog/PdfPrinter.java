package modules.pdf.print.dialog;

import java.awt.Frame;

/**
 * Stand-in for the PDF viewer module's print dialog. The program opens no PDF files, so it is
 * never shown; made anyway, it prints nothing.
 */
public class PdfPrinter {
    public PdfPrinter(Frame owner, Object source) {
    }
}
