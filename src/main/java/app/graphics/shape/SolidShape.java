package app.graphics.shape;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;

import java.awt.geom.Rectangle2D;

/**
 * A shape on a page: position, size, rotation, placeholder type, content, property rows and position in the layout.
 */
public class SolidShape implements ISolidObject {
    private Object parent;

    private SolidContentInterface data;

    private int placeholderType, shapeType = 1;

    private final Rectangle2D.Float bounds = new Rectangle2D.Float();

    private float angle;

    private int[] masterAtt;

    private int layoutPosition, columnNumber;

    /** Property pool numbers: 0 shadow, 1 fill, 2 3-D, 3 other line properties, 4 line, 5 shared properties. */
    private final int[] libs = new int[6];

    public SolidShape(Object parent, SolidContentInterface data, int placeholderType) {
        this.parent = parent;
        this.data = data;
        this.placeholderType = placeholderType;
    }

    /**
     * A new shape of document cd in view view (content data, a placeholder when placeholder is true); gets its page when added to one.
     */
    public SolidShape(emo.doors.ChartDocument cd, SolidContentInterface data, boolean placeholder, app.slideshow.document.SlideView view) {
        this(null, data, placeholder ? 0 : -1);
    }

    /**
     * A new shape with shape shapeType and property row att.
     */
    public SolidShape(emo.doors.ChartDocument cd, SolidContentInterface data, int shapeType, int[] att, app.slideshow.document.SlideView view) {
        this(null, data, -1);
        this.shapeType = shapeType;
        masterAtt = att;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public int[] getMasterAtt() {
        return masterAtt;
    }

    public void setMasterAtt(int[] att) {
        masterAtt = att;
    }

    public int getLayoutPosition() {
        return layoutPosition;
    }

    public void setLayoutPosition(int position) {
        layoutPosition = position;
    }

    /** Not a group shape. */
    public boolean isGroup() {
        return false;
    }

    public ISolidObject[] getObjects() {
        return new ISolidObject[] {this};
    }

    /**
     * Sets position and size and repaints the view showing it.
     */
    public void setBounds(float x, float y, float w, float h, app.slideshow.document.SlideView view) {
        setBounds(x, y, w, h);
        if (view != null && view.getComponent() != null) {
            view.getComponent().repaint();
        }
    }

    public Object getParent() {
        return parent;
    }

    public int getPlaceHolderType() {
        return placeholderType;
    }

    public void setPlaceHolderType(int type) {
        placeholderType = type;
    }

    public SolidContentInterface getDataByPointer() {
        return data;
    }

    public int getHoldDefaultStypeCol() {
        return -1;
    }

    public Rectangle2D getRectBounds() {
        return (Rectangle2D) bounds.clone();
    }

    public void setBounds(float x, float y, float w, float h) {
        bounds.setRect(x, y, w, h);
    }

    public int getShapeType() {
        return shapeType;
    }

    public float getRotateAngle() {
        return angle;
    }

    public void setRotateAngle(float angle) {
        this.angle = angle;
    }

    public void setDataByPointer(SolidContentInterface data) {
        this.data = data;
    }

    /** Index of the shape when read in. */
    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int number) {
        columnNumber = number;
    }

    public boolean isComposite() {
        return false;
    }

    public boolean isSmartArt() {
        return false;
    }

    /** Geometry of the shape (shapes in this program are all rectangles, with no separate geometry object). */
    public emo.interfaces.graphics.IBaseShape getShapeByPointer() {
        return null;
    }

    /** Row of the shape's properties in the shared property pool: its read-in index. */
    private int row() {
        return columnNumber;
    }

    public emo.doors.ResourceLib getShareAttLib() {
        return emo.doors.ResourceLib.SHARED;
    }

    public int getShareLib() {
        return libs[5];
    }

    public void setShareAttLib(int lib) {
        libs[5] = lib;
    }

    public int getSolidAttRow() {
        return row();
    }

    public int getShadowAttRow() {
        return row();
    }

    public int getShadowAttLib() {
        return libs[0];
    }

    public void setShadowAttLib(int lib) {
        libs[0] = lib;
    }

    public int getFillAttRow() {
        return row();
    }

    public int getFillAttLib() {
        return libs[1];
    }

    public void setFillAttLib(int lib) {
        libs[1] = lib;
    }

    public int getThreeDAttRow() {
        return row();
    }

    public int getThreeDAttLib() {
        return libs[2];
    }

    public void setThreeDAttLib(int lib) {
        libs[2] = lib;
    }

    public int getLineOtherLib() {
        return libs[3];
    }

    public void setLineOtherLib(int lib) {
        libs[3] = lib;
    }

    public int getLineAttLib() {
        return libs[4];
    }

    public void setLineAttLib(int lib) {
        libs[4] = lib;
    }

    /** Shapes on slides are all drawn shapes (kind 7), not ink, org charts or chart nodes, not grouped, content not locked, floating over the page (layout 0). */
    public int getObjectType() {
        return 7;
    }

    public boolean isInkMark() {
        return false;
    }

    public int getLayoutType() {
        return 0;
    }

    public ISolidObject getParentObject() {
        return null;
    }

    public boolean isOrganization() {
        return false;
    }

    public int getContentLock() {
        return 0;
    }

    public int getNodeType() {
        return 0;
    }
}
