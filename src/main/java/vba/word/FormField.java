package vba.word;

import engine.text.objects.FormFieldModel;

import vba.office.OfficeBaseImpl;

/**
 * 宏看到的一个窗体域。
 */
public class FormField extends OfficeBaseImpl {
    final FormFieldModel field;

    FormField(Application app, Object parent, FormFieldModel field) {
        super(app, parent);
        this.field = field;
    }

    /** 窗体域书签的名称。 */
    public String getName() {
        return field.getName();
    }
}
