package app.graphics.shape;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;

import java.awt.geom.Rectangle2D;

/**
 * 页面上的一个图形：位置、大小、旋转角度、占位符类型、内容、属性行和在版式中的位置。
 */
public class SolidShape implements ISolidObject {
    private Object parent;

    private SolidContentInterface data;

    private int placeholderType, shapeType = 1;

    private final Rectangle2D.Float bounds = new Rectangle2D.Float();

    private float angle;

    private int[] masterAtt;

    private int layoutPosition, columnNumber;

    /** 属性库的编号：0 阴影，1 填充，2 三维，3 线条的其他属性，4 线条，5 共用属性。 */
    private final int[] libs = new int[6];

    public SolidShape(Object parent, SolidContentInterface data, int placeholderType) {
        this.parent = parent;
        this.data = data;
        this.placeholderType = placeholderType;
    }

    /**
     * 视图 view 中文档 cd 的新图形（内容 data，placeholder 为 true 时是占位符）；加到页面上时得到所属的页面。
     */
    public SolidShape(emo.doors.ChartDocument cd, SolidContentInterface data, boolean placeholder, app.slideshow.document.SlideView view) {
        this(null, data, placeholder ? 0 : -1);
    }

    /**
     * 形状 shapeType、属性行 att 的新图形。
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

    /** 不是组合图形。 */
    public boolean isGroup() {
        return false;
    }

    public ISolidObject[] getObjects() {
        return new ISolidObject[] {this};
    }

    /**
     * 设置位置和大小，并重画显示它的视图。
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

    /** 读入时图形的序号。 */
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

    /** 图形的几何形状（本程序的图形都是矩形，没有单独的形状对象）。 */
    public emo.interfaces.graphics.IBaseShape getShapeByPointer() {
        return null;
    }

    /** 图形的属性在共用属性库中的行：它的读入序号。 */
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

    /** 幻灯片上的图形都是绘制的图形（种类 7），不是墨迹、组织结构图或结构图节点，不在组合中，内容不锁定，浮于页面上（版式 0）。 */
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
