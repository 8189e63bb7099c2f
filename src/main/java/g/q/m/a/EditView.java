package g.q.m.a;

/**
 * 文字文档的编辑视图在查找和定位中的状态：定位方式（定位到的项目突出显示）和当前位置。
 */
public interface EditView {
    /** 进入或离开定位方式。 */
    void setLocating(boolean locating);

    /** 显示或隐藏定位到的项目的突出显示。 */
    void setLocateHighlight(boolean show);

    /** 插入点（选区的起点）。 */
    long getCurrentOffset();
}
