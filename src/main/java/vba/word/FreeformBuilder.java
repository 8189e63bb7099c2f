/*
 * Lets a macro build a freeform shape point by point: addNode and addNodes append nodes to the
 * FreeformBuilderModel, and convertToShape finishes the build and returns it as a Shape. Each
 * public method passes its Impl name, parameter types and boxed arguments to the inherited invoke.
 * Nodes have to be added before convertToShape, because that call runs finish on the same model
 * that it then wraps.
 */
package vba.word;

import engine.text.shapes.FreeformBuilderModel;
import engine.text.shapes.ShapeModel;

import vba.office.OfficeBaseImpl;

public class FreeformBuilder extends OfficeBaseImpl{

	private static final short clsid = 90;

	private FreeformBuilderModel mFreeformBuilder;

	public FreeformBuilder(Application app,Object parent,FreeformBuilderModel fbm) {
		super(app,parent);

		mFreeformBuilder = fbm;
	}

    public Shape convertToShape(Object Anchor){
        return (Shape)invoke(this,"convertToShapeImpl", new Class[]{Object.class}, new Object[]{Anchor});
    }
    public Shape convertToShapeImpl(Object Anchor){
        writeLog("FreeformBuilder::convertToShape("+Anchor+")");

        // finish runs before the model is wrapped, so the shape is built from the nodes added so
        // far; the Anchor argument appears only in the log text.
        mFreeformBuilder.finish();

        // The builder model itself is cast to ShapeModel; a builder that is not also a ShapeModel
        // throws ClassCastException here.
        return new Shape(((Application)getApplication()),getParent(),(ShapeModel)mFreeformBuilder);
    }

    public void addNodes(int SegmentType, int EditingType, double X1, double Y1, double X2, double Y2, double X3, double Y3){
        invoke(this,"addNodesImpl",
                new Class[]{int.class,int.class,double.class,double.class,double.class,double.class,double.class,double.class},
                new Object[]{Integer.valueOf(SegmentType),Integer.valueOf(EditingType),Double.valueOf(X1),Double.valueOf(Y1),
                Double.valueOf(X2),Double.valueOf(Y2),Double.valueOf(X3),Double.valueOf(Y3)});
    }
	public void addNodesImpl(int segmentType, int editingType, double x1, double y1, double x2, double y2, double x3, double y3) {
		writeLog("FreeformBuilder::addNodes("+segmentType+","+editingType+","+x1+","+y1+","+x2+","+y2+","+x3+","+y3+")");

		// All eight values reach the model unchanged; how the second and third point pairs are
		// used is left to the model's handling of segmentType and editingType.
		mFreeformBuilder.addNodes(segmentType,editingType,x1, y1, x2, y2, x3, y3);
	}

    public void addNode(double X, double Y){
        invoke(this,"addNodeImpl", new Class[]{double.class,double.class}, new Object[]{Double.valueOf(X),Double.valueOf(Y)});
    }
    public void addNodeImpl(double x, double y){
        writeLog("FreeformBuilder::addNode("+x+","+y+")");

        mFreeformBuilder.addNode(x, y);
    }
}
