/*
 * Gives macros the document's frames: adding one over a range, counting, deleting them and
 * fetching one by one-based index. Public methods route through invoke to Impl methods working on
 * the FrameCollection, and each returned Frame pairs a FrameModel with a ShapeModel.
 */
package vba.word;

import engine.text.shapes.ShapeModel;
import engine.text.objects.FrameModel;
import engine.text.objects.FrameCollection;

import vba.office.OfficeBaseImpl;

public class Frames extends OfficeBaseImpl{

    private static final short clsid = 88;

    private FrameCollection frames;

    public Frames(Application app,Object parent,FrameCollection col){
        super(app,parent);
        frames = col;
    }

    public Frame add(Range range){
        return (Frame)invoke(this,"addImpl", new Class[]{Range.class}, new Object[]{range});
    }
    public Frame addImpl(Range range){
        writeLog("Frames::add("+range+")");
        FrameModel frame = frames.addFrame(range.getMRange());
        // The ShapeModel comes from the range argument's shape range, not from the newly added
        // frame.
        return new Frame(((Application)getApplication()),getParent(),range.getShapeRange().getMShape(),frame);
    }

    public int getCount(){
        return ((Integer)invoke(this,"getCountImpl", null,null)).intValue();
    }
    public int getCountImpl(){
        writeLog("Frames::getCount");
        return frames.getCount();
    }

    public void delete(){
        invoke(this,"deleteImpl", null,null);
    }
    public void deleteImpl(){
        // Delete acts on the whole collection in one call.
        frames.delete();
    }

    public Frame item(int index){
        return (Frame)invoke(this,"itemImpl", new Class[]{int.class}, new Object[]{Integer.valueOf(index)});
    }
    public Frame itemImpl(int index){
        writeLog("Frames::item("+index+")");

        // Index is one-based and bounded by the current count, fetched through getCount and so
        // through invoke again: with 3 frames, item(3) reads frames.item(2), while item(0) or
        // item(4) return null.
        if(index < 1 || index > getCount())return null;

        FrameModel frame = frames.item(index-1);
        // The shape is taken from the frame's own text range and cast to ShapeModel.
        ShapeModel sm = (ShapeModel) frame.getTextRange().getShapeModel();
        return new Frame(((Application)getApplication()),getParent(),sm,frame);
    }
}
