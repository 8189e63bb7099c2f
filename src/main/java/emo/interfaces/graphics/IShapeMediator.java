package emo.interfaces.graphics;

/**
 * 编辑文档中图形的中介（图形的选定、编辑和撤销经过它）。
 */
public interface IShapeMediator
{

    /** 选定的图形，没有时为 null。 */
    ISolidObject[] getSelectedObjects();

    /** 图形所在的视图。 */
    ShapeView getView();

    /** 选定的图形；kind 为 2 时连同批注，没有时为 null。 */
    ISolidObject[] getSelectedObjectsAndComment(int kind);

    /** 结束墨迹标记。 */
    void endInkMark();

    /** 图形的模型：撤销记录和状态事件经过它（默认为中介本身）。 */
    default IShapeMediator getModel() { return this; }

    /** 记下图形的一次编辑 edit（名称 name）。 */
    default void fireUndoableEditUpdate(emo.doors.undo.UndoSpike edit, String name) { }

    /** 图形状态改变的事件。 */
    default void fireStateChangeEvent(Object event) { }
}
