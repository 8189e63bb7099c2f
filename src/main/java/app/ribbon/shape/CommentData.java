package app.ribbon.shape;

/**
 * 批注对象的内容：批注的文字区（getArea）、它所在的文字（getOwner().getDocument() 为可编辑的这段文字）
 * 和全部文字（"作者缩写\u0007批注"）。
 */
public class CommentData implements emo.interfaces.graphics.SolidContentInterface {
    private final app.review.item.CommentItem item;

    public CommentData(app.review.item.CommentItem item) {
        this.item = item;
    }

    public app.review.item.CommentItem getItem() {
        return item;
    }

    public engine.wp.model.FunctionSource getArea() {
        return new engine.wp.model.FunctionSource(item.getDocument(), item.getTag());
    }

    public engine.wp.model.FunctionSource getOwner() {
        return getArea();
    }

    public String getText() {
        return item.fullText();
    }
}
