package modules.pdf.document;

/**
 * Stand-in for a document of the PDF viewer module: its view, the view's model and the model's
 * source file. The program opens no PDF files, so none is ever made.
 */
public class PdfDocument {
    private final Object source;

    public PdfDocument(Object source) {
        this.source = source;
    }

    public PdfDocument getView() {
        return this;
    }

    public PdfDocument getModel() {
        return this;
    }

    public Object getSource() {
        return source;
    }
}
