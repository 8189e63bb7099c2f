/*
 * Package-private FormField subclass over a FormFieldModel, adding no state or behaviour.
 */
package vba.word;

import engine.text.objects.FormFieldModel;

/**
 * Text form field.
 */
public class TextInput extends FormField {
    TextInput(Application app, Object parent, FormFieldModel field) {
        super(app, parent, field);
    }
}
