/*
 * Form field subclass with no added behaviour; its package-private constructor lets only vba.word
 * code create it.
 */
package vba.word;

import engine.text.objects.FormFieldModel;

/**
 * Check box form field.
 */
public class CheckBox extends FormField {
    CheckBox(Application app, Object parent, FormFieldModel field) {
        super(app, parent, field);
    }
}
