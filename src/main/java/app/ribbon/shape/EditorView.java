package app.ribbon.shape;

/**
 * 可以锁定的编辑视图：锁定时不能改动文档的设置。
 */
public interface EditorView
{
    boolean isLocked();

    /** 只读：锁定的视图不能替换。 */
    default boolean isReadOnly()
    {
        return isLocked();
    }
}
