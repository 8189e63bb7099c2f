/*
 * Group-shape collection over an EditorModel whose count, item and range lookups reach their Impl
 * methods through the inherited invoke; the Impl bodies log the call and return 0 or null.
 */
package vba.word;

import engine.macro.EditorModel;

import vba.office.OfficeBaseImpl;

public class GroupShapes extends OfficeBaseImpl{

    private static final short 	clsid = 91;

	private EditorModel macroShape;

    public GroupShapes(Application app,Object parent,EditorModel model){
        super(app,parent);

        this.macroShape = model;
    }

    public int getCount(){
        return ((Integer)invoke(this, "getCountImpl", null, null)).intValue();
    }
    public int getCountImpl(){
        writeLog("GroupShapes::getCount");
        return 0;
    }

    public Shape item(Object Index){
        return (Shape)invoke(this, "itemImpl", new Class[]{Object.class}, new Object[]{Index});
    }
    public Shape itemImpl(Object Index){
        writeLog("GroupShapes::item("+Index+")");
        return null;
    }

    public ShapeRange range(Object Index){
        // The Class array carries Object.class here and String.class in the other overload, which
        // is how invoke tells the two rangeImpl methods apart.
        return (ShapeRange)invoke(this, "rangeImpl", new Class[]{Object.class}, new Object[]{Index});
    }
    public ShapeRange rangeImpl(Object Index){
        writeLog("GroupShapes::range("+Index+")");
        return null;
    }

    public ShapeRange range(String Index){
        // A String argument binds to this overload at compile time, and its String.class entry
        // makes invoke pick rangeImpl(String).
        return (ShapeRange)invoke(this, "rangeImpl", new Class[]{String.class}, new Object[]{Index});
    }
    public ShapeRange rangeImpl(String Index){
        writeLog("GroupShapes::range("+Index+")");
        return null;
    }
}
