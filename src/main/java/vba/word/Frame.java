/*
 * Lets macros read and change a text frame's size, size rules, position, relative-position bases,
 * anchor lock and text wrapping, and copy, cut, delete or select it. Every public accessor passes
 * its Impl method's name, parameter types and boxed arguments to the inherited invoke; the Impl
 * method logs and then reads or writes the FrameModel. Each setter that changes the model ends
 * with apply, which pushes the frame's anchor into the attributes at the start of the frame's text
 * and refreshes the view, so the model must be updated before apply reads it.
 */
package vba.word;

import app.editor.toolbar.DocSession;
import app.text.model.StyleAttrs;
import engine.view.paragraph.FrameAnchor;
import app.format.ParagraphSettings;
import app.document.model.core.DocumentCore;
import engine.text.shapes.ShapeModel;
import engine.text.objects.FrameModel;
import app.ribbon.shape.SelectionType;

import vba.office.OfficeBaseImpl;

public class Frame extends OfficeBaseImpl{

	private static final short clsid = 87;

	private ShapeModel mShape;
	/**
	 * Holds the state that the getters read and the setters write; apply and getRange also reach
	 * the document through its text range.
	 */
	private FrameModel mFrame;

	public Frame(Application app,Object parent,ShapeModel mShape,FrameModel mFrame){
		super(app,parent);

		this.mShape = mShape;
		this.mFrame = mFrame;
	}

    public Borders getBorders(){
        return (Borders)invoke(this,"getBordersImpl", null,null);
    }
    public Borders getBordersImpl(){
        writeLog("Frame::getBorders");
        return null;
    }

    public double getHeight(){
        return ((Double)invoke(this,"getHeightImpl", null,null)).doubleValue();
    }
    public double getHeightImpl(){
        writeLog("Frame::getHeight");
        // The model's float height is widened to double for the macro.
        return mFrame.getHeight();
    }
    public void setHeight(double Height){
        invoke(this,"setHeightImpl", new Class[]{double.class}, new Object[]{Double.valueOf(Height)});
    }
    public void setHeightImpl(double Height){
        writeLog("Frame::setHeight("+Height+")");
        // The model keeps sizes as float, so the macro's double is narrowed and may lose
        // precision; apply then writes the new height into the paragraph attributes, and without
        // that call the document would not pick up the change.
        mFrame.setHeight((float)Height);

        apply();
    }

    public double getWidth(){
        return ((Double)invoke(this,"getWidthImpl", null, null)).doubleValue();
    }
    public double getWidthImpl(){
        writeLog("Frame::getWidth");
        return mFrame.getWidth();
    }
    public void setWidth(double width){
        invoke(this,"setWidthImpl", new Class[]{double.class}, new Object[]{Double.valueOf(width)});
    }
    public void setWidthImpl(double width){
        writeLog("Frame::setWidth("+width+")");
        // Same float narrowing and apply step as setHeightImpl, applied to the width.
        mFrame.setWidth((float)width);

        apply();
    }

    public int getHeightRule(){
        return ((Integer)invoke(this,"getHeightRuleImpl", null, null)).intValue();
    }
    public int getHeightRuleImpl(){
        writeLog("Frame::getHeightRule");
        return mFrame.getHeightRule();
    }
    public void setHeightRule(int Rule){
        invoke(this,"setHeightRuleImpl", new Class[]{int.class}, new Object[]{Integer.valueOf(Rule)});
    }
    public void setHeightRuleImpl(int rule){
        writeLog("Frame::setHeightRule("+rule+")");
        // The rule code is passed to the model as given; apply copies the updated anchor into the
        // paragraph attributes.
        mFrame.setHeightRule(rule);

		apply();
    }

    public double getHorizontalDistanceFromText(){
        return ((Double)invoke(this,"getHorizontalDistanceFromTextImpl", null, null)).doubleValue();
    }
    public double getHorizontalDistanceFromTextImpl(){
        writeLog("Frame::getHorizontalDistanceFromText");
        return 0;
    }
    public void setHorizontalDistanceFromText(double Distance){
        invoke(this,"setHorizontalDistanceFromTextImpl", new Class[]{double.class}, new Object[]{Double.valueOf(Distance)});
    }
    public void setHorizontalDistanceFromTextImpl(double distance){
        writeLog("Frame::setHorizontalDistanceFromText("+distance+")");
    }

    public double getHorizontalPosition(){
        return ((Double)invoke(this,"getHorizontalPositionImpl", null, null)).doubleValue();
    }
    public double getHorizontalPositionImpl(){
        writeLog("Frame::getHorizontalPosition");
        return mFrame.getHorizontalPosition();
    }
    public void setHorizontalPosition(double Position){
        invoke(this,"setHorizontalPositionImpl", new Class[]{double.class}, new Object[]{Double.valueOf(Position)});
    }
    public void setHorizontalPositionImpl(double position){
        writeLog("Frame::setHorizontalPosition("+position+")");
        // Position is narrowed to float like the sizes before apply writes the anchor back at the
        // frame's start.
        mFrame.setHorizontalPosition((float)position);

        apply();
    }
    
    public double getVerticalDistanceFromText(){
        return ((Double)invoke(this,"getVerticalDistanceFromTextImpl", null, null)).doubleValue();
    }
    public double getVerticalDistanceFromTextImpl(){
        writeLog("Frame::getVerticalDistanceFromText");
        return 0.0;
    }
    public void setVerticalDistanceFromText(double Distance){
        invoke(this,"setVerticalDistanceFromTextImpl", new Class[]{double.class}, new Object[]{Double.valueOf(Distance)});
    }
    public void setVerticalDistanceFromTextImpl(double distance){
        writeLog("Frame::setVerticalDistanceFromText("+distance+")");
    }
    
    public double getVerticalPosition(){
        return ((Double)invoke(this,"getVerticalPositionImpl", null, null)).doubleValue();
    }
    public double getVerticalPositionImpl(){
        writeLog("Frame::getVerticalPosition");
        return mFrame.getVerticalPosition();
    }
    public void setVerticalPosition(double position){
        invoke(this,"setVerticalPositionImpl", new Class[]{double.class}, new Object[]{Double.valueOf(position)});
    }
    public void setVerticalPositionImpl(double position){
        writeLog("Frame::setVerticalPosition("+position+")");

        // The vertical position follows the same path as the horizontal one: narrowed to float,
        // stored, then applied.
        mFrame.setVerticalPosition((float)position);

        apply();
    }

    public boolean isLockAnchor(){
        return ((Boolean)invoke(this,"isLockAnchorImpl", null, null)).booleanValue();
    }
    public boolean isLockAnchorImpl(){
        writeLog("Frame::isLockAnchor");
        return mFrame.isLockAnchor();
    }
    public void setLockAnchor(boolean isAnchor){
        invoke(this,"setLockAnchorImpl", new Class[]{boolean.class}, new Object[]{Boolean.valueOf(isAnchor)});
    }
    public void setLockAnchorImpl(boolean isAnchor){
        writeLog("Frame::setLockAnchor("+isAnchor+")");
        // Like the geometric setters, this ends with apply so the anchor attributes written to the
        // document reflect the new lock state.
        mFrame.setLockAnchor(isAnchor);

        apply();
    }

    public Range getRange(){
        return (Range)invoke(this,"getRangeImpl", null, null);
    }
    public Range getRangeImpl(){
        writeLog("Frame::getRange");
        // Each call builds a new Range over the frame's text range, giving it this frame's parent
        // rather than the frame as its parent.
        return new Range(getApplication(),getParent(),mFrame.getTextRange());
    }

    public int getRelativeHorizontalPosition(){
        return ((Integer)invoke(this,"getRelativeHorizontalPositionImpl", null, null)).intValue();
    }
    public int getRelativeHorizontalPositionImpl(){
        writeLog("Frame::getRelativeHorizontalPosition");
        return mFrame.getRelativeHorizontalPosition();
    }
    public void setRelativeHorizontalPosition(int Position){
        invoke(this,"setRelativeHorizontalPositionImpl", new Class[]{int.class}, new Object[]{Integer.valueOf(Position)});
    }
    public void setRelativeHorizontalPositionImpl(int position){
        writeLog("Frame::setRelativeHorizontalPosition("+position+")");
        // The relative-position code is stored as given; apply must follow so the paragraph
        // attributes pick it up.
        mFrame.setRelativeHorizontalPosition(position);

        apply();
    }

    public int getRelativeVerticalPosition(){
        return ((Integer)invoke(this,"getRelativeVerticalPositionImpl", null, null)).intValue();
    }
    public int getRelativeVerticalPositionImpl(){
        writeLog("Frame::getRelativeVerticalPosition");
        return mFrame.getRelativeVerticalPosition();
    }
    public void setRelativeVerticalPosition(int Position){
        invoke(this,"setRelativeVerticalPositionImpl", new Class[]{int.class}, new Object[]{Integer.valueOf(Position)});
    }
    public void setRelativeVerticalPositionImpl(int position){
        writeLog("Frame::setRelativeVerticalPosition("+position+")");
        // Same store-then-apply order as the horizontal counterpart.
        mFrame.setRelativeVerticalPosition(position);

        apply();
    }

    public Shading getShading(){
        return (Shading)invoke(this,"getShadingImpl", null, null);
    }
    public Shading getShadingImpl(){
        writeLog("Frame::getShading");
        return null;
    }

    public boolean isTextWrap(){
        return ((Boolean)invoke(this,"isTextWrapImpl", null, null)).booleanValue();
    }
    public boolean isTextWrapImpl(){
        writeLog("Frame::isTextWrap");
        return mFrame.isTextWrap();
    }
    public void setTextWrap(boolean flag){
        invoke(this,"setTextWrapImpl", new Class[]{boolean.class}, new Object[]{Boolean.valueOf(flag)});
    }
    public void setTextWrapImpl(boolean flag){
        writeLog("Frame::setTextWrap("+flag+")");
        // The wrap flag also reaches the document only through the apply call after it.
        mFrame.setTextWrap(flag);

        apply();
    }

    public int getWidthRule(){
        return ((Integer)invoke(this,"getWidthRuleImpl", null, null)).intValue();
    }
    public int getWidthRuleImpl(){
        writeLog("Frame::getWidthRule");
        return mFrame.getWidthRule();
    }
    public void setWidthRule(int Rule){
        invoke(this,"setWidthRuleImpl", new Class[]{int.class}, new Object[]{Integer.valueOf(Rule)});
    }
    public void setWidthRuleImpl(int rule){
        writeLog("Frame::setWidthRule("+rule+")");
        // The width rule is stored unchanged and then applied like the height rule.
        mFrame.setWidthRule(rule);

        apply();
    }

    public void copy(){
        invoke(this,"copyImpl", null,null);
    }
    public void copyImpl(){
        writeLog("Frame::copy");
        // Copy and cut act on the frame's text range, not on the frame model, and do not call
        // apply.
        mFrame.getTextRange().copy();
    }

    public void cut(){
        invoke(this,"cutImpl", null,null);
    }
    public void cutImpl(){
        writeLog("Frame::cut");
        mFrame.getTextRange().cut();
    }

    public void delete(){
        invoke(this,"deleteImpl", null,null);
    }
    public void deleteImpl(){
        writeLog("Frame::delete");
        // Deletion is left to the model; no apply follows here.
        mFrame.delete();
    }
    
    public void select(){
        invoke(this,"selectImpl", null,null);
    }
    public void selectImpl(){
        writeLog("Frame::select");
        mFrame.select();
    }
    
    // Writes the frame's anchor settings back into the paragraph attributes and refreshes the view.
    private void apply() {
    	// Session, document core and target position all come from the frame's current text range,
    	// read each time apply runs.
    	DocSession docSession = mFrame.getTextRange().getDocumentModel().getDocSession();
    	long position = mFrame.getTextRange().getStartPosition();
    	DocumentCore docCore = docSession.getDocument();
    	// The cast requires the core's paragraph settings to be a ParagraphSettings; any other
    	// type throws ClassCastException.
    	ParagraphSettings paragraphSettings = (ParagraphSettings) docCore.getParagraphSettings();
    	FrameAnchor frameAnchor = mFrame.getAnchor();
    	// The StyleAttrs starts empty and is filled only from the frame's anchor by fillAttrs.
    	StyleAttrs styleAttrs = new StyleAttrs();
    	paragraphSettings.fillAttrs(styleAttrs, frameAnchor);
    	// The attributes cover a length of 1 from the frame's first text position; a start of 120,
    	// for example, touches only position 120.
    	docCore.setStyleAttrs(position, 1L, styleAttrs);
		// The view is refreshed last, after the attributes are in the document.
		SelectionType.refreshView(docSession);
    }
}
