/*
 * Gives macros a text document: a wrapper whose parent is the Workbook of a text window, reading
 * that window's DocumentCore for every operation. Protection converts between macro type numbers
 * and the editor's modes through TYPES. The getters build new collection, range and shape wrappers
 * over the core each time, and closing goes through Workbook.close, so before-close and
 * before-save events apply.
 */
package application.workbooks.workbook.documents;

import application.Variables;
import application.workbooks.Workbook;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.model.protect.ProtectionUtil;

import core.model.document.MDocument;

import engine.text.objects.FormFieldCollection;
import engine.text.objects.FrameCollection;
import engine.text.objects.TextRange;
import engine.text.shapes.FreeformBuilderModel;

import vba.office.OfficeBaseImpl;
import vba.word.Application;
import vba.word.FormFields;
import vba.word.Frames;
import vba.word.FreeformBuilder;
import vba.word.Range;

/**
 * A text document as macros see it: file name, close, protection, and its variables, form fields, frames, ranges and shapes.
 */
public class Document extends OfficeBaseImpl {
    /** Document protection mode for a macro protection type (-1 none, 0 revisions, 1 comments, 2 forms, 3 read only). */
    private static final int[] TYPES = {1, 2, 3, 6};

    /**
     * The parent must be a Workbook, since getParent casts it.
     */
    public Document(Object app, Workbook book) {
        super(app, book);
    }

    @Override
    public Workbook getParent() {
        return (Workbook) super.getParent();
    }

    public Workbook getWorkbook() {
        return getParent();
    }

    /**
     * Valid only for text windows: the cast fails if the window's document is not a DocumentCore.
     */
    private DocumentCore core() {
        return (DocumentCore) getParent().getWindow().document;
    }

    public MDocument getMDocument() {
        // A new MDocument each call; Application2.addDocumentListener keys by its getDocument
        // result.
        return new MDocument(core());
    }

    public String getFullName() {
        return getParent().getFullName();
    }

    /**
     * Closes the document. saveChanges: -1 save first, 0 don't save.
     */
    public void close(int saveChanges, int originalFormat, boolean routeDocument) {
        // Only -1 requests saving; every other value closes without saving.
        getParent().close(saveChanges == -1);
    }

    /** Protection type: -1 none, 0 revisions, 1 comments, 2 forms, 3 read only. */
    public int getProtectionType() {
        // Maps the mode back through TYPES: mode 3 gives index 2 (forms), mode 6 gives 3 (read
        // only); an unprotected document or an unlisted mode gives -1.
        int type = DocumentAccess.getProtectionType(core());
        for (int i = 0; i < TYPES.length; i++) {
            if (ProtectionUtil.isProtected(core()) && TYPES[i] == type) {
                return i;
            }
        }
        return -1;
    }

    /** Protects the document with type (see getProtectionType) and password. */
    public void protect(int type, boolean noReset, String password, boolean useIRM, boolean enforceStyleLock) {
        // type indexes TYPES, so only 0 to 3 work; -1 or 4 throws ArrayIndexOutOfBoundsException.
        ProtectionUtil.protect(new DocSession(core()), TYPES[type], password, null, null);
    }

    public Variables getVariables() {
        return new Variables((Application) getApplication(), this);
    }

    public FormFields getFormFields() {
        return new FormFields((Application) getApplication(), this, new FormFieldCollection(getParent().getWindow()));
    }

    public Frames getFrames() {
        return new Frames((Application) getApplication(), this, new FrameCollection(core()));
    }

    /** Text from start to end. */
    public Range getRange(int start, int end) {
        return new Range(getApplication(), this, new TextRange(core(), start, end));
    }

    /** Format of picture index (from 1) in the document; null if there is no such picture. */
    public vba.excel.PictureFormat getPictureFormat(int index) {
        // Counts character positions whose attributes carry an ImageIcon. With pictures at
        // positions 4 and 9 and index 2, index drops to 1 at 4 and to 0 at 9, so position 9 is
        // used. An index of 0 or less never reaches 0 and gives null.
        for (int i = 0; i < core().getContent().getLength(); i++) {
            if (javax.swing.text.StyleConstants.getIcon(core().getContent().getCharacterElement(i).getAttributes()) instanceof javax.swing.ImageIcon && --index == 0) {
                return new vba.excel.PictureFormat((Application) getApplication(), this, engine.model.picture.PicFormat.of(core(), i));
            }
        }
        return null;
    }

    /** Starts a freeform at (x, y); editingType is the first node's editing type; the shape is inserted at the selection. */
    public FreeformBuilder buildFreeform(int editingType, double x, double y) {
        // An empty range at the selection start marks where the shape goes.
        TextRange at = new TextRange(core(), core().getSelectionStart(), core().getSelectionStart());
        return new FreeformBuilder((Application) getApplication(), this, new FreeformBuilderModel(at, editingType, x, y));
    }
}
