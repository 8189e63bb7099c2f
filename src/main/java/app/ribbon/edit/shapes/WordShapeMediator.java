package app.ribbon.edit.shapes;

/**
 * 文字文档的图形中介：改变一个图形的版式之前、之后（beginShapeChange、endShapeChange，r 为图形的编号），
 * 中介把它从版面和文档的图形统计中取下、再放回。
 */
public interface WordShapeMediator extends emo.interfaces.graphics.IShapeMediator {
    void beginShapeChange(int r);

    void endShapeChange(int r);
}
