/*
 * Adds to the import context the two builders and the document number that the section property
 * reader needs.
 */
package app.codec.reader.binary;

import app.codec.ImportContext;
import app.codec.format.AttrBuilder;
import app.document.model.core.DocumentCore;

/**
 * The import context with the writers of the section reader: writer gathers a section, lineWriter
 * one border line of it. docId is the document's number in the style library.
 */
public class ReaderContext extends ImportContext {
    public final AttrBuilder writer = new AttrBuilder(40);
    /**
     * Sized for the three values of one line, which are width, style and colour. It grows if more
     * are put.
     */
    public final AttrBuilder lineWriter = new AttrBuilder(3);
    public int docId;

    public ReaderContext(DocumentCore document) {
        super(document);
    }
}
