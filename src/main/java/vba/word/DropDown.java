package vba.word;

import engine.text.objects.FormFieldModel;

/**
 * 下拉型窗体域。
 */
public class DropDown extends FormField {
    DropDown(Application app, Object parent, FormFieldModel field) {
        super(app, parent, field);
    }
}
