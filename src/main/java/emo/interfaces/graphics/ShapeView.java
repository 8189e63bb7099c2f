package emo.interfaces.graphics;

/**
 * 显示和编辑图形的视图。
 */
public interface ShapeView
{
    /** 编辑方式：1 为正在编辑图形中的文字。 */
    int getEditMode();

    /** 是否正在做墨迹标记。 */
    boolean isInkMark();
}
