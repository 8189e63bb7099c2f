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
}
