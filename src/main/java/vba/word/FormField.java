/*
 * Base wrapper around a FormFieldModel; field is package-visible, so subclasses and other vba.word
 * code read the model directly.
 */
package vba.word;

import engine.text.objects.FormFieldModel;

import vba.office.OfficeBaseImpl;

/**
 * A form field as macros see it.
 */
public class FormField extends OfficeBaseImpl {
    final FormFieldModel field;

    FormField(Application app, Object parent, FormFieldModel field) {
        super(app, parent);
        this.field = field;
    }

    /** Name of the form field's bookmark. */
    public String getName() {
        return field.getName();
    }
}
