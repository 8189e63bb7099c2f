package vba.word;

import engine.text.objects.FormFieldModel;

/**
 * 复选框型窗体域。
 */
public class CheckBox extends FormField {
    CheckBox(Application app, Object parent, FormFieldModel field) {
        super(app, parent, field);
    }
}
