package modules.ofd.viewer;

/**
 * Stand-in for a document of the OFD viewer module: prepare readies it for printing, its model
 * gives the source file. The program opens no OFD files, so none is ever made.
 */
public class OfdDocument {
    private final Object source;

    public OfdDocument(Object source) {
        this.source = source;
    }

    public void prepare() {
    }

    public OfdDocument getModel() {
        return this;
    }

    public Object getSource() {
        return source;
    }
}
