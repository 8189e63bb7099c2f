/*
 * Lists, creates and shades the form fields of one document window's text. Every query rescans the
 * character runs that carry the FieldCommands.FORM attribute, so indexes follow the current text.
 * Each run's attribute value is a row index into the form field table (handler 24), and that row
 * gives the type tag and name. createField and setShaded both end by re-shading all fields and
 * refreshing the window, so a new field takes the current shading setting.
 */
package engine.text.objects;

import app.document.model.core.DocumentCore;
import app.fields.FieldCommands;
import app.word.fields.form.FormFieldSettings;

import emo.system.FocusPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Form fields of a text document, in document order. Check boxes and drop-downs are inserted through the document window's result callback (commands 126, 127),
 * text form fields (five spaces) directly; all are recorded in the document's form field table.
 */
public class FormFieldCollection {
    /**
     * The position of a row's tag in this array plus 131 gives the field type: "FORMTEXT" gives
     * 131, "FORMCHECKBOX" gives 132 and "FORMDROPDOWN" gives 133.
     */
    private static final String[] TYPES = {"FORMTEXT", "FORMCHECKBOX", "FORMDROPDOWN"};

    /** Color of form field shading. */
    private static final Color SHADE = new Color(0xd9d9d9);

    /**
     * The window receives the insertion callbacks and refreshes the view; its document must be a
     * DocumentCore, or the constructor throws ClassCastException.
     */
    private final FocusPanel window;

    private final DocumentCore doc;

    public FormFieldCollection(FocusPanel window) {
        this.window = window;
        doc = (DocumentCore) window.document;
    }

    /**
     * Looks up handler 24 again on every call and casts it to FormFieldSettings.
     */
    private FormFieldSettings table() {
        return (FormFieldSettings) doc.getHandler(24);
    }

    /** Form field texts of the document, in order. */
    private List<Element> runs() {
        List<Element> list = new ArrayList<Element>();
        // Jumps from each run to its end offset, so each character element is visited once; an
        // empty document gives an empty list.
        for (int i = 0; i < doc.getContent().getLength(); ) {
            Element run = doc.getContent().getCharacterElement(i);
            if (run.getAttributes().getAttribute(FieldCommands.FORM) != null) {
                list.add(run);
            }
            i = run.getEndOffset();
        }
        return list;
    }

    private FormFieldModel model(Element run) {
        // The run's FORM attribute must be an Integer row index; its row's element 0 is the type
        // tag.
        int index = (Integer) run.getAttributes().getAttribute(FieldCommands.FORM);
        Object[] values = table().getValues(index);
        int type = Arrays.asList(TYPES).indexOf(values[0]);
        // Where the name sits in the row depends on the type: element 4 for check boxes, element 2
        // for drop-downs, element 1 for text fields, or "" when a text row has only its tag, as
        // the rows made by createField do.
        Object name = type == 1 ? values[4] : type == 2 ? values[2] : values.length > 1 ? values[1] : "";
        return new FormFieldModel(131 + type, index, (String) name);
    }

    /**
     * Inserts a form field of type (131 text, 132 check box, 133 drop-down) at the start of range.
     */
    public FormFieldModel createField(TextRange range, int type) {
        // Collapsing the selection to the range start makes the dialog callbacks insert the field
        // there.
        int at = (int) range.getStartPosition();
        doc.select(at, at);
        // The count before insertion is what later shows whether a field was actually added.
        int before = runs().size();
        if (type == 132) {
            window.onDialogResult(new ArrayList<Object>(Arrays.asList(-1, "FORMCHECKBOX", true, 10, false, "", true, false, null)), 126, 0);
        } else if (type == 133) {
            window.onDialogResult(new ArrayList<Object>(Arrays.asList(-1, "FORMDROPDOWN", new String[0], "", true, false, null)), 127, 0);
        } else {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // set with -1 as the row argument stores a new row, and the index it returns becomes
            // the attribute of the inserted run.
            attrs.addAttribute(FieldCommands.FORM, table().set(-1, new Object[] {"FORMTEXT", ""}));
            try {
                // Five en spaces (U+2002) make up the visible text of a new text field.
                doc.getContent().insertString(at, "\u2002".repeat(5), attrs);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            window.refresh();
        }
        // Re-applies the current shading to every field, including the new one.
        shade(isShaded());
        List<Element> runs = runs();
        for (Element run : runs) {
            // A field is returned only if the count grew and a field run starts at the insertion
            // offset; if the callback inserted nothing, the result is null.
            if (run.getStartOffset() == at && runs.size() > before) {
                return model(run);
            }
        }
        return null;
    }

    public int getCount() {
        return runs().size();
    }

    /** Form field index (from 0), or null. */
    public FormFieldModel getField(int index) {
        List<Element> runs = runs();
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < runs.size() ? model(runs.get(index)) : null;
    }

    /** Form field with bookmark name, or null. */
    public FormFieldModel getFieldByName(String name) {
        // Builds a model for every field until a name matches; name must not be null, and the
        // comparison is case-sensitive.
        for (Element run : runs()) {
            FormFieldModel field = model(run);
            if (name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /** Whether form fields are shaded (document setting "formShading", shaded by default). */
    public boolean isShaded() {
        // A missing setting counts as shaded; only an explicit Boolean.FALSE turns shading off.
        return !Boolean.FALSE.equals(doc.getSetting("formShading"));
    }

    public void setShaded(boolean shaded) {
        doc.setSetting("formShading", shaded);
        shade(shaded);
    }

    private void shade(boolean shaded) {
        for (Element run : runs()) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // Turning shading off paints white instead of removing the background, and the merge
            // (false) keeps the runs' other attributes.
            StyleConstants.setBackground(attrs, shaded ? SHADE : Color.white);
            doc.getContent().setCharacterAttributes(run.getStartOffset(), run.getEndOffset() - run.getStartOffset(), attrs, false);
        }
        // One refresh after all runs are painted, not one per run.
        window.refresh();
    }
}
