package emo.interfaces.graphics;

/**
 * 显示和编辑图形的视图。
 */
public interface ShapeView {
    /** 编辑方式：1 为正在编辑图形中的文字。 */
    int getEditMode();

    /** 是否正在做墨迹标记。 */
    boolean isInkMark();

    /** 是否正在编辑图形中的文字。 */
    default boolean isEditing() {
        return getEditMode() == 1;
    }

    /** 正在编辑文字的图形，没有时为 null。 */
    ISolidObject getEditObject();

    /** 开始编辑图形 o 中的文字。 */
    void beginEdit(ISolidObject o);
}
