package emo.interfaces.graphics;

import java.awt.geom.Rectangle2D;

/**
 * 页面上的一个图形。
 */
public interface ISolidObject {
    /**
     * 图形所在的页面。
     */
    Object getParent();

    /**
     * 占位符类型，不是占位符时为 0。
     */
    int getPlaceHolderType();

    void setPlaceHolderType(int type);

    /**
     * 图形的内容（文字）。
     */
    SolidContentInterface getDataByPointer();

    /**
     * 图形保存的缺省段落样式序号，没有时为 -1。
     */
    int getHoldDefaultStypeCol();

    /**
     * 位置和大小（像素）。
     */
    Rectangle2D getRectBounds();

    void setBounds(float x, float y, float w, float h);

    /**
     * 形状类型，1 为矩形。
     */
    int getShapeType();

    float getRotateAngle();

    void setRotateAngle(float angle);

    void setMasterAtt(int[] att);

    void setLayoutPosition(int position);

    boolean isGroup();

    /** 组合图形的各成员。 */
    ISolidObject[] getObjects();

    /** 设置位置和大小，并重画视图 view。 */
    void setBounds(float x, float y, float w, float h, app.slideshow.document.SlideView view);

    int getColumnNumber();

    int getLayoutPosition();

    /** 组合图形。 */
    boolean isComposite();

    boolean isSmartArt();

    IBaseShape getShapeByPointer();

    /** 共用属性库和图形在其中的属性行及各属性库的编号。 */
    emo.doors.ResourceLib getShareAttLib();

    void setShareAttLib(int lib);

    int getSolidAttRow();

    int getShadowAttRow();

    int getShadowAttLib();

    void setShadowAttLib(int lib);

    int getFillAttRow();

    int getFillAttLib();

    void setFillAttLib(int lib);

    int getThreeDAttRow();

    int getThreeDAttLib();

    void setThreeDAttLib(int lib);

    int getLineOtherLib();

    void setLineOtherLib(int lib);

    int getLineAttLib();

    void setLineAttLib(int lib);

    /** 对象种类（1 图片、7 图形、22 表格 ...）。 */
    int getObjectType();

    /** 是否为墨迹标记。 */
    boolean isInkMark();

    /** 版式（6 为嵌入型）。 */
    int getLayoutType();

    /** 所在的组合或画布，没有时为 null。 */
    ISolidObject getParentObject();

    /** 是否为组织结构图。 */
    boolean isOrganization();

    /** 内容锁定（1 为锁定）。 */
    int getContentLock();

    /** 结构图中的节点种类，不是节点时为 0。 */
    int getNodeType();

    // ---- 文字文档中的图形（网页编辑器用）：位置、大小、名称、状态等；默认由 getRectBounds 给出，有状态的由实现类保存

    default float getX() { return (float) getRectBounds().getX(); }
    default float getY() { return (float) getRectBounds().getY(); }
    default float getWidth() { return (float) getRectBounds().getWidth(); }
    default float getHeight() { return (float) getRectBounds().getHeight(); }
    default float getX(boolean view) { return getX(); }
    default float getY(boolean view) { return getY(); }
    default Rectangle2D getRectBounds(boolean view) { return getRectBounds(); }
    default Rectangle2D getShowBounds() { return getRectBounds(); }
    default void setXY(float x, float y) { setBounds(x, y, getWidth(), getHeight()); }
    default void setXY(float x, float y, boolean view) { setXY(x, y); }
    default void moveByValue(float dx, float dy, float dw, float dh, int flag) { setBounds(getX() + dx, getY() + dy, getWidth() + dw, getHeight() + dh); }
    default java.awt.Shape getFinalShape(java.awt.Shape shape) { return shape; }
    /** 图形在页面上的最终轮廓（形状转到图形的角度）。 */
    default java.awt.Shape getFinalShape() { Rectangle2D r = getRectBounds(); return java.awt.geom.AffineTransform.getRotateInstance(Math.toRadians(getRotateAngle()), r.getCenterX(), r.getCenterY()).createTransformedShape(r); }
    default int getObjectID() { return getColumnNumber(); }
    default long getPositionID() { return getColumnNumber(); }
    default String getName() { return null; }
    default void setName(String name) { }
    default void setShapeName(String name) { setName(name); }
    default String getAlternativeText() { return null; }
    default void setAlternativeText(String text) { }
    default void setIsDefaultName(boolean b) { }
    default boolean isSelected() { return false; }
    default void setSelected(Object view, boolean selected) { }
    default byte getState() { return 0; }
    default void setState(byte state) { }
    default void setLayoutType(byte type) { }
    default boolean hasContent() { return getDataByPointer() != null; }
    default boolean isHorizontalFlip() { return false; }
    default boolean isVerticalFlip() { return false; }
    default boolean isPGFreeTable() { return false; }
    default boolean isPathLock() { return false; }
    default boolean isHolder() { return getPlaceHolderType() != 0; }
    default int getDirection() { return 0; }
    default int getApplicationType() { return 2; }
    /** 组合或复合图形的直接成员。 */
    default ISolidObject[] getDirectChild() { return getObjects(); }
    default java.awt.Image getViewImage() { return null; }
    /** 网页用的阴影图片（第一张为阴影），没有阴影时为 null。 */
    default java.awt.image.BufferedImage[] getShadowImageForWeb() { return null; }
    default Object getHyperLinkByPointer() { return null; }
    /** 动画路径：图形的各路径编号，编号 id 的路径图形；没有动画路径时为 null。 */
    default ISolidObject getAnimationPath(int id) { return null; }
    default int[] getAnimationPathByPointer() { return null; }
    default int getLineAttRow() { return getSolidAttRow(); }
    default int getTextAttRow() { return getSolidAttRow(); }
    /** 文字区属性所在的属性库编号（属性在共用属性库的 getTextAttRow 行），默认为 0 号。 */
    default int getTextAttLib() { return 0; }
    /** 文字属性改到属性库 lib：默认的图形只有 0 号库，属性就地改写。 */
    default void setTextAttLib(int lib) { }
    default int getPaintFillLib() { return getFillAttLib(); }
    default int getPaintLineLib() { return getLineAttLib(); }
    default core.shape.paint.FillInfo getFillInfo() { return new core.shape.paint.FillInfo(this); }
    default core.shape.paint.LineInfo getLineInfo() { return new core.shape.paint.LineInfo(this); }
    default Rectangle2D getTextSize() { return getRectBounds(); }
    default int getStartRow() { return 0; }
    default int getEndRow() { return 0; }
    default int getStartColumn() { return 0; }
    default int getEndColumn() { return 0; }
    default float getStartCellHorScale() { return 0; }
    default float getStartCellVerScale() { return 0; }
    default float getEndCellHorScale() { return 1; }
    default float getEndCellVerScale() { return 1; }
    default int getWpCommentAuthor() { return -1; }
    default long getWpCommentStart() { return -1; }
    default long getWpCommentEnd() { return -1; }
    default long getWpCommentTimeByPointer() { return 0; }
    default void setDefaultSize(boolean b) { }
    default void setLocationPoint(java.awt.geom.Point2D point) { setXY((float) point.getX(), (float) point.getY()); }
    default void setShowBoundsChanged(boolean b) { }
    default void resetContentSize() { }
    default void resetContentSize(IShapeMediator mediator) { resetContentSize(); }
    default void dragFinish(ISolidObject target, int kind, boolean copy, boolean snap) { }
}
