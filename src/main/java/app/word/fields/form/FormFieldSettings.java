/*
 * Stores one Object[] of settings per form field, with the field type string in slot 0. Getters
 * look up a field by its DocumentSettings index and return a default whenever that index is
 * missing or holds a different type. findField turns an offset into that index by counting
 * form-field runs in document order.
 */
package app.word.fields.form;

import app.editor.model.field.DocumentSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Form field table of the document: settings of each form field {type (FORMCHECKBOX or FORMDROPDOWN), ...}, the items sent back by the dialog in order
 * (see set). Indexes not in the table (new form fields) get default values.
 */
public class FormFieldSettings {
    /**
     * Positions in this list are the form field indexes used by findField and getValues.
     */
    private final List<Object[]> fields = new ArrayList<Object[]>();

    /**
     * Sets form field index (adds a new one when index is -1) and returns its index. values for a check box are
     * [type, auto size, size (pt), checked by default, bookmark, enabled, calculate on exit, help text], for a drop-down
     * [type, items, bookmark, enabled, calculate on exit, help text].
     */
    public int set(int index, Object[] values) {
        // Any index outside the list appends, so the result can differ from the request: set(7, v)
        // on three entries stores v at 3 and returns 3.
        if (index < 0 || index >= fields.size()) {
            fields.add(values);
            return fields.size() - 1;
        }
        fields.set(index, values);
        return index;
    }

    private Object value(DocumentSettings field, String type, int slot, Object missing) {
        int i = field.getIndex();
        // Falls back to missing when the index is out of range or the stored type is not the
        // requested one. A drop-down therefore reads check box defaults, such as size 10.
        return i >= 0 && i < fields.size() && fields.get(i)[0].equals(type) ? fields.get(i)[slot] : missing;
    }

    public boolean isAutoSize(DocumentSettings field) {
        return (Boolean) value(field, "FORMCHECKBOX", 1, true);
    }

    /** Check box size (pt), 10 by default. */
    public int getSize(DocumentSettings field) {
        return (Integer) value(field, "FORMCHECKBOX", 2, 10);
    }

    public boolean isDefaultChecked(DocumentSettings field) {
        return (Boolean) value(field, "FORMCHECKBOX", 3, false);
    }

    public boolean isCheckBoxEnabled(DocumentSettings field) {
        return (Boolean) value(field, "FORMCHECKBOX", 5, true);
    }

    public String[] getItems(DocumentSettings field) {
        return (String[]) value(field, "FORMDROPDOWN", 1, new String[0]);
    }

    public boolean isDropDownEnabled(DocumentSettings field) {
        return (Boolean) value(field, "FORMDROPDOWN", 3, true);
    }

    public String getBookmark(DocumentSettings field) {
        // The slot layouts differ by type, so isCheckBox chooses which slot holds the bookmark.
        return (String) (isCheckBox(field) ? value(field, "FORMCHECKBOX", 4, "") : value(field, "FORMDROPDOWN", 2, ""));
    }

    public boolean isCalculateOnExit(DocumentSettings field) {
        return (Boolean) (isCheckBox(field) ? value(field, "FORMCHECKBOX", 6, false)
            : value(field, "FORMDROPDOWN", 4, false));
    }

    /** Help text, or null if none. */
    public String getHelpText(DocumentSettings field) {
        return (String) (isCheckBox(field) ? value(field, "FORMCHECKBOX", 7, null) : value(field, "FORMDROPDOWN", 5, null));
    }

    private boolean isCheckBox(DocumentSettings field) {
        // Slot 0 holds the type string, which is never null. A result other than null therefore
        // means a FORMCHECKBOX entry exists at this index.
        return value(field, "FORMCHECKBOX", 0, null) != null;
    }

    /**
     * Form field at offset in session's document (a field whose code starts with FORM), indexed by its order in the document; null if not in a form field.
     */
    public DocumentSettings findField(app.editor.toolbar.DocSession session, int offset) {
        javax.swing.text.StyledDocument content = session.getDocument().getContent();
        String text = session.getDocument().getText();
        int index = 0;
        // Steps one character run at a time. index counts the form runs seen before the run that
        // holds offset.
        for (int i = 0; i < content.getLength(); ) {
            javax.swing.text.Element run = content.getCharacterElement(i);
            // A run counts as a form field when it has the FIELD attribute and its text starts
            // with "FORM".
            boolean form = run.getAttributes().getAttribute(app.document.model.core.DocumentCore.FIELD) != null
                && text.startsWith("FORM", run.getStartOffset());
            // The run's end offset is excluded, so an offset at its end falls to the next run.
            if (form && offset >= run.getStartOffset() && offset < run.getEndOffset()) {
                return new DocumentSettings(index);
            }
            index += form ? 1 : 0;
            i = run.getEndOffset();
        }
        return null;
    }

    /** Items of form field index (item 0 is type FORMTEXT, FORMCHECKBOX or FORMDROPDOWN). */
    public Object[] getValues(int index) {
        // There is no range check, so an index outside the list throws IndexOutOfBoundsException.
        return fields.get(index);
    }

    /** Check box takes its default state: this table records only the default state (isDefaultChecked), so the current state is the default. */
    public boolean useDefaultValue() {
        return true;
    }
}
