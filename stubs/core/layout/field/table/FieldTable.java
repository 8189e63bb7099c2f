package core.layout.field.table;

import app.document.model.core.DocumentCore;
import app.editor.model.field.DocumentSettings;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's field table of a document: the fields of the stand-in model are text
 * runs marked with DocumentCore.FIELD (the run's text is the field code); a field is found by an
 * offset in it.
 */
public class FieldTable implements app.layout.handler.fields.FieldHandler, engine.wp.field.registry.FormFieldRegistry, app.ribbon.edit.field.FieldLocator {
    private final DocumentCore doc;

    private FieldTable(DocumentCore doc) {
        this.doc = doc;
    }

    public static FieldTable of(DocumentCore doc) {
        return new FieldTable(doc);
    }

    /** The field at offset; null when none. */
    public DocumentSettings getField(long offset) {
        javax.swing.text.DefaultStyledDocument story = doc.story(offset);
        int local = core.model.document.text.Document.local(offset);
        Element e = story.getCharacterElement(Math.max(0, Math.min(local, story.getLength())));
        if (e.getAttributes().getAttribute(DocumentCore.FIELD) == null) {
            return null;
        }
        return new DocumentSettings(e.getStartOffset(), e, core.model.document.text.Document.tagOf(offset));
    }

    public DocumentSettings getProperty(long offset) {
        return getField(offset);
    }

    /** Number of fields in the document. */
    public int getCount() {
        int n = 0;
        Element root = doc.getContent().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element p = root.getElement(i);
            for (int j = 0; j < p.getElementCount(); j++) {
                n += p.getElement(j).getAttributes().getAttribute(DocumentCore.FIELD) != null ? 1 : 0;
            }
        }
        return n;
    }

    /** Index of the field at offset; -1 when not in a field. */
    public int findField(long offset) {
        DocumentSettings f = getField(offset);
        return f == null ? -1 : f.getIndex();
    }
}
