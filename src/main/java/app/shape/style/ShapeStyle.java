/*
 * Holds a shape's style values as a plain mutable record: points, label, scale, indices, count,
 * level, display mode, colors, paint, text style and target object. setPoints starts a new record
 * by calling reset, which returns most fields to null, false or -1, so the other setters must
 * follow it. Each color and paint setter also records a sticky flag when null is passed. That flag
 * lets a reader tell a value deliberately cleared from one never set.
 */
package app.shape.style;

import emo.interfaces.graphics.ISolidObject;

import app.text.style.TextStyle;

import java.awt.Color;
import java.awt.Paint;

/**
 * 形状的文字及颜色等样式属性
 */
public class ShapeStyle {
    /**
     * Written only by setPoints, together with a reset of the other fields.
     */
    private long[] points;
    private String label;
    /**
     * Like the int fields below, this reads -1 after reset but 0 on a new instance until reset or
     * setPoints first runs, so a caller cannot treat 0 and -1 alike.
     */
    private float scale;
    private int startIndex; // 起始序号编辑
    private int endIndex;
    private int count; // 数量
    private boolean visible; // 是否可见
    private int level; // 级别
    private int displayMode; // 模式
    /**
     * Each of these flags becomes true when the matching setter receives null, and a later
     * non-null value does not clear it. reset clears every flag except textIsNull, which nothing
     * clears.
     */
    private boolean fillIsNull; // 填充颜色是否被设为空
    private boolean paintIsNull; // 填充是否被设为空
    private boolean textIsNull; // 文字颜色是否被设为空
    private boolean borderIsNull; // 线型颜色是否被设为空
    private boolean shadowIsNull; // 阴影颜色是否被设为空
    private Color fillColor; // 填充颜色
    private Paint paint;  // 填充
    private Color borderColor; // 线型颜色
    private Color shadowColor; // 阴影颜色
    private TextStyle style;
    private Color textColor; // 文字颜色
    private ISolidObject solidObject; // 对象

    /**
     * 设置坐标
     *
     * @param ps
     */
    public void setPoints(long[] ps) {
        // reset runs before the assignment, so any label, colors, indices, style or object set
        // earlier is discarded; call setPoints first when filling a style.
        reset();
        this.points = ps;
    }

    /**
     * 获取坐标
     *
     * @return long[]
     */
    public long[] getPoints() {
        return points;
    }

    /**
     * 设置标签
     *
     * @param s
     */
    public void setLabel(String s) {
        this.label = s;
    }

    /**
     * 获取标签
     *
     * @return String
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * 设置缩放比例
     *
     * @param scale
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 获取缩放比例
     *
     * @return float
     */
    public float getScale() {
        return this.scale;
    }

    /**
     * 设置起始序号编辑
     *
     * @param Index
     */
    public void setStartIndex(int Index) {
        this.startIndex = Index;
    }

    /**
     * 获取起始序号编辑
     *
     * @return int
     */
    public int getStartIndex() {
        return this.startIndex;
    }

    /**
     * For example, setFillColor(null) followed by setFillColor(Color.RED) leaves fillColor red
     * while isFillIsNull still returns true until the next reset.
     */
    public void setFillColor(Color color) {
        if (color == null) {
            fillIsNull = true;
        }
        this.fillColor = color;
    }

    /**
     * 填充颜色是否被设为空
     *
     * @return boolean
     */
    public boolean isFillIsNull() {
        return this.fillIsNull;
    }

    public Color getFillColor() {
        return this.fillColor;
    }

    public void setPaint(Paint paint) {
        if (paint == null) {
            paintIsNull = true;
        }
        this.paint = paint;
    }

    /**
     * 填充是否被设为空
     *
     * @return boolean
     */
    public boolean isPaintIsNull() {
        return paintIsNull;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setTextColor(Color color) {
        if (color == null) {
            textIsNull = true;
        }
        this.textColor = color;
    }

    /**
     * 文字颜色是否被设为空
     *
     * @return boolean
     */
    public boolean isTextIsNull() {
        return textIsNull;
    }

    public Color getTextColor() {
        return this.textColor;
    }

    /**
     * 设置结束编辑
     *
     * @param Index
     */
    public void setEndIndex(int Index) {
        this.endIndex = Index;
    }

    /**
     * 获取结束编辑
     *
     * @return int
     */
    public int getEndIndex() {
        return this.endIndex;
    }

    /**
     * 设置线型颜色
     *
     * @param color
     */
    public void setBorderColor(Color color) {
        if (color == null) {
            borderIsNull = true;
        }
        this.borderColor = color;
    }

    /**
     * 线型颜色是否被设为空
     *
     * @return boolean
     */
    public boolean isBorderIsNull() {
        return this.borderIsNull;
    }

    /**
     * 获取线型颜色
     *
     * @return Color
     */
    public Color getBorderColor() {
        return this.borderColor;
    }


    /**
     * 设置数量
     *
     * @param num
     */
    public void setCount(int num) {
        this.count = num;
    }

    /**
     * 获取数量
     *
     * @return int
     */
    public int getCount() {
        return this.count;
    }

    /**
     * visible is not touched by reset, so it keeps its last value across setPoints.
     */
    public void setVisible(boolean tof) {
        visible = tof;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setShadowColor(Color color) {
        if (color == null) {
            shadowIsNull = true;
        }
        this.shadowColor = color;
    }

    public boolean isShadowIsNull() {
        return shadowIsNull;
    }

    public Color getShadowColor() {
        return this.shadowColor;
    }

    public void setStyle(TextStyle style) {
        this.style = style;

    }

    public TextStyle getStyle() {
        return this.style;
    }

    /**
     *设置组织级别
     * @param level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     *
     * @return the level
     */
    public int getLevel() {
        return this.level;
    }

    /**
     *设置显示模式
     * @param mode
     */
    public void setMode(int mode) {
        // setMode and setDisplayMode write the same field, and getMode and getDisplayMode both
        // read it, so either pair may be used interchangeably.
        this.displayMode = mode;
    }

    /**
     *
     * @return the mode
     */
    public int getMode() {
        return this.displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return this.displayMode;
    }

    /**
     * 设置对象
     *
     * @param slidObject
     */
    public void setSolidObject(ISolidObject slidObject) {
        this.solidObject = slidObject;
    }

    /**
     * 获取对象
     *
     * @return ISolidObject
     */
    public ISolidObject getSolidObject() {
        return this.solidObject;
    }

    /**
     * 属性重设(文字颜色、文字颜色空标记及可见性保持不变)
     */
    public void reset() {
        // Numeric fields return to -1 and references to null, so a caller can test for -1 or null
        // to find values not set since the last reset.
        points = null;
        label = null;
        scale = -1;
        startIndex = -1;
        endIndex = -1;
        count = -1;
        level = -1;
        displayMode = -1;
        // Clearing these flags here is the only way to drop a null marker left by an earlier
        // setter call.
        fillIsNull = false;
        paintIsNull = false;
        borderIsNull = false;
        shadowIsNull = false;
        fillColor = null;
        paint = null;
        borderColor = null;
        shadowColor = null;
        style = null;
        solidObject = null;
    }
}
