package app.graphics.shape;

import emo.interfaces.graphics.ISolidObject;
import emo.interfaces.graphics.SolidContentInterface;

import java.awt.geom.Rectangle2D;

/**
 * 页面上的一个图形：位置、大小、旋转角度、占位符类型和内容。
 */
public class SolidShape implements ISolidObject
{
    private final Object parent;

    private SolidContentInterface data;

    private int placeholderType, shapeType = 1;

    private final Rectangle2D.Float bounds = new Rectangle2D.Float();

    private float angle;

    public SolidShape(Object parent, SolidContentInterface data, int placeholderType)
    {
        this.parent = parent;
        this.data = data;
        this.placeholderType = placeholderType;
    }

    public Object getParent()
    {
        return parent;
    }

    public int getPlaceHolderType()
    {
        return placeholderType;
    }

    public void setPlaceHolderType(int type)
    {
        placeholderType = type;
    }

    public SolidContentInterface getDataByPointer()
    {
        return data;
    }

    public int getHoldDefaultStypeCol()
    {
        return -1;
    }

    public Rectangle2D getRectBounds()
    {
        return (Rectangle2D) bounds.clone();
    }

    public void setBounds(float x, float y, float w, float h)
    {
        bounds.setRect(x, y, w, h);
    }

    public int getShapeType()
    {
        return shapeType;
    }

    public float getRotateAngle()
    {
        return angle;
    }

    public void setRotateAngle(float angle)
    {
        this.angle = angle;
    }
}
