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
}
