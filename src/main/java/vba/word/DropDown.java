package vba.word;

import engine.text.objects.FormFieldModel;

/**
 * Drop-down form field.
 */
public class DropDown extends FormField {
    /**
     * Form field subclass with no added behaviour; its package-private constructor lets only
     * vba.word code create it.
     */
    DropDown(Application app, Object parent, FormFieldModel field) {
        super(app, parent, field);
    }
}
