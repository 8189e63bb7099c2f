package engine.shape.solid;

import emo.interfaces.graphics.IBaseShape;
import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;

import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the engine's shape object of a text document: an autoshape, picture or text box
 * anchored in the text (the anchor is kept by engine.wp.edit.shape.ShapeMediatorImpl). It keeps its
 * box (points), shape type, object type (0 picture), name, alternative text, layout type (6 in line
 * with the text), selection, rotation and flips, fill and line colours, and its content (a picture
 * or the text of a text box).
 */
public class SolidObject implements ISolidObject, java.io.Serializable {
    private final int id;

    private float x, y, w, h, rotation;

    private int shapeType, objectType, layoutType = 2, placeholder, contentLock;

    private String name, alternativeText;

    private boolean defaultName = true, selected, hFlip, vFlip;

    private byte state;

    private static final java.util.concurrent.atomic.AtomicInteger ROWS = new java.util.concurrent.atomic.AtomicInteger(1 << 24);

    /** Numbers of the shape's own fill and line colours in the shared attribute library (ColorUtil2.getColor); unset at first (white, black). */
    private int fillColor = ROWS.incrementAndGet(), lineColor = ROWS.incrementAndGet();

    private transient java.awt.image.BufferedImage image;

    private transient SolidContentInterface content;

    public SolidObject(int id, int shapeType, int objectType) {
        this.id = id;
        this.shapeType = shapeType;
        this.objectType = objectType;
    }

    public Object getParent() { return null; }
    public int getPlaceHolderType() { return placeholder; }
    public void setPlaceHolderType(int type) { placeholder = type; }
    public SolidContentInterface getDataByPointer() { return content; }
    public void setDataByPointer(SolidContentInterface c) { content = c; }
    public int getHoldDefaultStypeCol() { return -1; }
    public Rectangle2D getRectBounds() { return new Rectangle2D.Float(x, y, w, h); }
    public void setBounds(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; }
    public int getShapeType() { return shapeType; }
    public float getRotateAngle() { return rotation; }
    public void setRotateAngle(float angle) { rotation = angle; }
    public void setMasterAtt(int[] att) { }
    public void setLayoutPosition(int position) { }
    public boolean isGroup() { return false; }
    public ISolidObject[] getObjects() { return new ISolidObject[0]; }
    public void setBounds(float x, float y, float w, float h, app.slideshow.document.SlideView view) { setBounds(x, y, w, h); }
    public int getColumnNumber() { return id; }
    public int getLayoutPosition() { return 0; }
    public boolean isComposite() { return false; }
    public boolean isSmartArt() { return false; }
    public IBaseShape getShapeByPointer() { return new core.shape.paint.BaseShape(this); }
    public emo.doors.ResourceLib getShareAttLib() { return emo.doors.ResourceLib.SHARED; }
    public void setShareAttLib(int lib) { }
    public int getSolidAttRow() { return id; }
    public int getShadowAttRow() { return -1; }
    public int getShadowAttLib() { return -1; }
    public void setShadowAttLib(int lib) { }
    public int getFillAttRow() { return id; }
    public int getFillAttLib() { return fillColor; }
    public void setFillAttLib(int lib) { fillColor = lib; }
    public int getThreeDAttRow() { return -1; }
    public int getThreeDAttLib() { return -1; }
    public void setThreeDAttLib(int lib) { }
    public int getLineOtherLib() { return lineColor; }
    public void setLineOtherLib(int lib) { lineColor = lib; }
    public int getLineAttLib() { return lineColor; }
    public void setLineAttLib(int lib) { lineColor = lib; }
    public int getObjectType() { return objectType; }
    public boolean isInkMark() { return false; }
    public int getLayoutType() { return layoutType; }
    public ISolidObject getParentObject() { return null; }
    public boolean isOrganization() { return false; }
    public int getContentLock() { return contentLock; }
    public int getNodeType() { return 0; }

    @Override public int getObjectID() { return id; }
    @Override public long getPositionID() { return id; }
    /** Name; the default "形状" when never named (getIsDefaultName; shown with a number). */
    @Override public String getName() { return name != null ? name : "形状"; }
    @Override public void setName(String name) { this.name = name; }
    public boolean getIsDefaultName() { return defaultName; }
    @Override public void setIsDefaultName(boolean b) { defaultName = b; }
    @Override public String getAlternativeText() { return alternativeText; }
    @Override public void setAlternativeText(String text) { alternativeText = text; }
    @Override public boolean isSelected() { return selected; }
    @Override public void setSelected(Object view, boolean s) { selected = s; }
    @Override public byte getState() { return state; }
    @Override public void setState(byte s) { state = s; }
    @Override public void setLayoutType(byte type) { layoutType = type; }
    @Override public boolean isHorizontalFlip() { return hFlip; }
    @Override public boolean isVerticalFlip() { return vFlip; }
    public void setFlip(boolean horizontal, boolean vertical) { hFlip = horizontal; vFlip = vertical; }
    @Override public java.awt.Image getViewImage() { return image; }

    public void setImage(java.awt.image.BufferedImage image, String path) { this.image = image; }
}
