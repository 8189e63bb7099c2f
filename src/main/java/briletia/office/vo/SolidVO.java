/*
 * Carries the drawing data of one shape as a LeafVO: identifying and type codes, outline geometry
 * as a flat float array plus a list, optional text in a SimpleRootVO, fill and border colours as
 * strings, two sets of arrow style and width values, and flags. Apart from the double-to-float
 * path setters, every method only reads or writes a field.
 */
package briletia.office.vo;

import engine.shape.solid.SolidObject;

import java.awt.Image;
import java.util.List;

public class SolidVO extends LeafVO {
	/**
	 * The engine shape and the rendered image are transient, so Java serialization leaves them out
	 * and they read back as null.
	 */
	private transient SolidObject solidObject;
	private transient Image image;
	private int layoutType;
	private int key;
	private byte selected;
	private int type;
	private int shapeType;
	
	/**
	 * Only the array reference is stored, so a caller that changes the passed array afterwards
	 * changes this outline too. The double overloads below build a fresh array instead.
	 */
	private float[] pathPoints;
	private List pathTypes;
	private SimpleRootVO textObj;
	
	private String bgcolor;
	private String borderColor;
	
	private int arrow_bstyle;
	private int arrow_estyle;
	private int arrow_bwidth;
	private int arrow_ewidth;
	private float[] arrow_pathPoints;
	private List arrow_pathTypes;
	
	private boolean isDelete;
	private int isWordLean;

	private int zoomHF;
	
	private int paraIndex;

	public int getParaIndex() {
		return paraIndex;
	}

	public void setParaIndex(int paraIndex) {
		this.paraIndex = paraIndex;
	}

	public int getZoomHF() {
		return zoomHF;
	}

	public void setZoomHF(int zoomHF) {
		this.zoomHF = zoomHF;
	}

	public SimpleRootVO getTextObj() {
		return textObj;
	}

	public void setTextObj(SimpleRootVO textObj) {
		this.textObj = textObj;
	}

	public byte getSelected() {
		return selected;
	}

	public void setSelected(byte selected) {
		this.selected = selected;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public SolidObject getSolidObject() {
		return solidObject;
	}

	public void setSolidObject(SolidObject solidObject) {
		this.solidObject = solidObject;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float[] getPathPoints() {
		return pathPoints;
	}

	public void setPathPoints(float[] pathPoints) {
		this.pathPoints = pathPoints;
	}

	public List getPathTypes() {
		return pathTypes;
	}

	public void setPathTypes(List pathTypes) {
		this.pathTypes = pathTypes;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	public int getIsWordLean() {
		return isWordLean;
	}

	public void setIsWordLean(int isWordLean) {
		this.isWordLean = isWordLean;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public int getArrow_bstyle() {
		return arrow_bstyle;
	}

	public void setArrow_bstyle(int arrow_bstyle) {
		this.arrow_bstyle = arrow_bstyle;
	}

	public int getArrow_estyle() {
		return arrow_estyle;
	}

	public void setArrow_estyle(int arrow_estyle) {
		this.arrow_estyle = arrow_estyle;
	}

	public int getArrow_bwidth() {
		return arrow_bwidth;
	}

	public void setArrow_bwidth(int arrow_bwidth) {
		this.arrow_bwidth = arrow_bwidth;
	}

	public int getArrow_ewidth() {
		return arrow_ewidth;
	}

	public void setArrow_ewidth(int arrow_ewidth) {
		this.arrow_ewidth = arrow_ewidth;
	}

	public float[] getArrow_pathPoints() {
		return arrow_pathPoints;
	}

	public void setArrow_pathPoints(float[] arrow_pathPoints) {
		this.arrow_pathPoints = arrow_pathPoints;
	}

	public List getArrow_pathTypes() {
		return arrow_pathTypes;
	}

	public void setArrow_pathTypes(List arrow_pathTypes) {
		this.arrow_pathTypes = arrow_pathTypes;
	}

	


	/** Outline points (doubles from PathUtil). */
	public void setPathPoints(double[] points) {
		// Because setPathPoints also has a float[] form, a call with a bare null does not compile
		// without a cast. A null cast to double[] ends in a NullPointerException inside floats.
		setPathPoints(floats(points));
	}

	/**
	 * Uses the same conversion for the arrow path and stores the result through the float[]
	 * setter, so both paths keep one storage form.
	 */
	public void setArrow_pathPoints(double[] points) {
		setArrow_pathPoints(floats(points));
	}

	/**
	 * Narrows each value with a plain cast into a new array of the same length. For example, 0.1
	 * becomes 0.1f (about 0.100000001), and 1e40, beyond float range, becomes Infinity. An empty
	 * input gives an empty array.
	 */
	private static float[] floats(double[] d) {
		float[] f = new float[d.length];
		for (int i = 0; i < d.length; i++) {
			f[i] = (float) d[i];
		}
		return f;
	}
}
