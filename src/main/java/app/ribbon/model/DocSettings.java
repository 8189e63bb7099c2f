package app.ribbon.model;

/**
 * 可改目录级别并发出改变事件的文字文档（TocFieldHelper.applyTocLevel 用）。
 */
public interface DocSettings {
    /** 段落设置。 */
    engine.wp.model.ParagraphSettings getPropertyReader();

    /** area 区的终点。 */
    long getEndOffset(long area);

    /** 从 start 到 end 的改变事件，type、flags 为改变的种类。 */
    Object createEvent(DocSettings source, long start, long end, int type, int flags);

    /** 通知监听器文档改变了。 */
    void fireChangedUpdate(Object event);
}
