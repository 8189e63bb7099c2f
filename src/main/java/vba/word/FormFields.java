/*
 * Exposes a document's form-field collection to macros: adding text-input, check-box and drop-down
 * fields over a range, counting them, looking one up by position or name, and switching shading
 * for the whole collection. Each public method passes its Impl method's name, parameter types and
 * boxed arguments to the inherited invoke. The matching Impl method logs the call and works on the
 * FormFieldCollection held since construction. Add and item both wrap the resulting model in
 * TextInput, CheckBox or DropDown, chosen by field type.
 */
package vba.word;

import engine.text.objects.FormFieldModel;
import engine.text.objects.FormFieldCollection;

import vba.office.MacroRunException;
import vba.office.OfficeBaseImpl;

public class FormFields extends OfficeBaseImpl{

    private static final short 	clsid = 85;

    private FormFieldCollection fields;

    public  FormFields(Application app,Object parent,FormFieldCollection col){
        super(app,parent);
        fields = col;
    }

    /**
     * The int Type is boxed with Integer.valueOf so it fits the Object array, while int.class in
     * the Class array keeps the AddImpl(Range,int) signature that invoke must match.
     */
    public FormField Add(Range range,int Type){
        return (FormField)invoke(this,"AddImpl", new Class[]{Range.class,int.class}, new Object[]{range,Integer.valueOf(Type)});
    }
    public FormField AddImpl(Range range,int Type){
        writeLog("FormFields::Add("+range+","+Type+")");

        // Field model types: 131 text input, 132 check box, 133 drop-down
        FormFieldModel field = null;
        // Macro type codes 70, 71 and 83 are translated to model types; any other code creates no
        // field and falls through to return null.
        switch(Type){
            case 70:
                field = fields.createField(range.getMRange(), 131);
                // Wrappers built here get this collection's parent as their parent, whereas item
                // passes the collection itself.
                return new TextInput(((Application)getApplication()),getParent(),field);
            case 71:
                field = fields.createField(range.getMRange(), 132);
                return new CheckBox(((Application)getApplication()),getParent(),field);
            case 83:
                field = fields.createField(range.getMRange(), 133);
                return new DropDown(((Application)getApplication()),getParent(),field);
        }

        return null;
    }

    public int getCount(){
        return ((Integer)invoke(this,"getCountImpl", null,null)).intValue();
    }
    public int getCountImpl(){
        writeLog("FormFields::getCount");
        return fields.getCount();
    }


    public FormField item(Object Index){
        return (FormField)invoke(this,"itemImpl", new Class[]{Object.class}, new Object[]{Index});
    }
    public FormField itemImpl(Object Index){
        writeLog("FormFields::item("+Index+")");

        FormFieldModel field = null;
        // An Integer index is one-based, so item(1) reads getField(0); a null for that position
        // raises MacroRunException whose message carries the zero-based index.
        if(Index instanceof java.lang.Integer){
            int ind = ((Integer)Index).intValue()-1;
            field = fields.getField(ind);
            if (field == null) {
                throw new MacroRunException(ind+"参数越界: ");
            }
        }else if(Index instanceof java.lang.String){
            // A String is taken as a field name; no match leaves field null, and any other index
            // type skips both branches, so both cases return null below.
            field = fields.getFieldByName((String)Index);
        }

        if (field == null) {
            return null;
        }
        // A model type outside the three known codes also yields null.
        switch(field.getType()){
            case 131:
                return new TextInput(((Application)getApplication()),this,field);
            case 132:
                return new CheckBox(((Application)getApplication()),this,field);
            case 133:
                return new DropDown(((Application)getApplication()),this,field);
        }
        return null;
    }

    public void setShaded(boolean Shaded){
        invoke(this,"setShadedImpl", new Class[]{boolean.class}, new Object[]{Boolean.valueOf(Shaded)});
    }
    public void setShadedImpl(boolean Shaded){
        writeLog("FormFields::setShaded("+Shaded+")");
        // Shading is set on the collection as a whole, not on a single field.
        fields.setShaded(Shaded);
    }

    public boolean isShaded(){
        return ((Boolean)invoke(this,"isShadedImpl", null,null)).booleanValue();
    }
    public boolean isShadedImpl(){
        writeLog("FormFields::isShaded");
        return fields.isShaded();
    }
}
