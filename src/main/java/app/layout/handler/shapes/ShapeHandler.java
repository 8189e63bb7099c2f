package app.layout.handler.shapes;

/**
 * 文字文档中图形的处理（文档的处理器 3）：按编号找图形。
 */
public interface ShapeHandler {
    /** 编号为 id 的图形，没有时为 null。 */
    emo.interfaces.graphics.ISolidObject findObject(Integer id);
}
