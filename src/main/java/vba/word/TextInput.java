package vba.word;

import engine.text.objects.FormFieldModel;

/**
 * 文字型窗体域。
 */
public class TextInput extends FormField {
    TextInput(Application app, Object parent, FormFieldModel field) {
        super(app, parent, field);
    }
}
