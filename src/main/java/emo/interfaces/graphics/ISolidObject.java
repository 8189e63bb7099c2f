package emo.interfaces.graphics;

import java.awt.geom.Rectangle2D;

/**
 * 页面上的一个图形。
 */
public interface ISolidObject
{
    /**
     * 图形所在的页面。
     */
    Object getParent();

    /**
     * 占位符类型，不是占位符时为 0。
     */
    int getPlaceHolderType();

    void setPlaceHolderType(int type);

    /**
     * 图形的内容（文字）。
     */
    SolidContentInterface getDataByPointer();

    /**
     * 图形保存的缺省段落样式序号，没有时为 -1。
     */
    int getHoldDefaultStypeCol();

    /**
     * 位置和大小（像素）。
     */
    Rectangle2D getRectBounds();

    void setBounds(float x, float y, float w, float h);

    /**
     * 形状类型，1 为矩形。
     */
    int getShapeType();

    float getRotateAngle();

    void setRotateAngle(float angle);

    void setMasterAtt(int[] att);

    void setLayoutPosition(int position);

    boolean isGroup();

    /** 组合图形的各成员。 */
    ISolidObject[] getObjects();

    /** 设置位置和大小，并重画视图 view。 */
    void setBounds(float x, float y, float w, float h, app.slideshow.document.SlideView view);

    int getColumnNumber();

    int getLayoutPosition();

    /** 组合图形。 */
    boolean isComposite();

    boolean isSmartArt();

    IBaseShape getShapeByPointer();

    /** 共用属性库和图形在其中的属性行及各属性库的编号。 */
    emo.doors.ResourceLib getShareAttLib();

    void setShareAttLib(int lib);

    int getSolidAttRow();

    int getShadowAttRow();

    int getShadowAttLib();

    void setShadowAttLib(int lib);

    int getFillAttRow();

    int getFillAttLib();

    void setFillAttLib(int lib);

    int getThreeDAttRow();

    int getThreeDAttLib();

    void setThreeDAttLib(int lib);

    int getLineOtherLib();

    void setLineOtherLib(int lib);

    int getLineAttLib();

    void setLineAttLib(int lib);
}
