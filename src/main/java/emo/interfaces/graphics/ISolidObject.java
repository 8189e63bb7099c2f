/*
 * Defines the contract for a shape placed on a page. Implementations supply bounds, rotation,
 * content, group members, and the rows and lib numbers of the shape's attributes in a shared
 * resource lib. The default methods derive everything else from those: geometry getters read
 * getRectBounds, moves and resizes go through the four-float setBounds, and the final outline
 * rotates the bounds about their centre. Naming, selection, state, flips, comments and animation
 * default to empty or no-op answers, so an implementation overrides only the features it keeps.
 */
package emo.interfaces.graphics;

import java.awt.geom.Rectangle2D;

/**
 * A shape on a page.
 */
public interface ISolidObject {
    /**
     * Page holding the shape.
     */
    Object getParent();

    /**
     * Placeholder type, 0 when not a placeholder.
     */
    int getPlaceHolderType();

    void setPlaceHolderType(int type);

    /**
     * Content of the shape (text).
     */
    SolidContentInterface getDataByPointer();

    /**
     * Default paragraph style index saved with the shape, -1 when none.
     */
    int getHoldDefaultStypeCol();

    /**
     * Position and size (pixels).
     */
    Rectangle2D getRectBounds();

    /**
     * This is the write path that setXY, moveByValue and setLocationPoint all end in by default,
     * so an implementation that overrides only this setter also gets moves and resizes.
     */
    void setBounds(float x, float y, float w, float h);

    /**
     * Shape type, 1 for rectangle.
     */
    int getShapeType();

    /**
     * The angle is in degrees: the default getFinalShape converts it with Math.toRadians and
     * rotates about the bounds' centre. For example, 90 turns a 100x50 box at (0,0) into an
     * outline 50 wide and 100 tall, still centred on (50,25).
     */
    float getRotateAngle();

    void setRotateAngle(float angle);

    void setMasterAtt(int[] att);

    void setLayoutPosition(int position);

    boolean isGroup();

    /** Members of a group. */
    ISolidObject[] getObjects();

    /** Sets position and size and repaints view. */
    void setBounds(float x, float y, float w, float h, app.slideshow.document.SlideView view);

    int getColumnNumber();

    int getLayoutPosition();

    /** Whether a group. */
    boolean isComposite();

    boolean isSmartArt();

    IBaseShape getShapeByPointer();

    /** Shared attribute lib, the shape's attribute row in it and the lib numbers. */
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

    /** Object type (1 picture, 7 shape, 22 table ...). */
    int getObjectType();

    /** Whether an ink mark. */
    boolean isInkMark();

    /** Layout type (6 inline). */
    int getLayoutType();

    /** Enclosing group or canvas, or null. */
    ISolidObject getParentObject();

    /** Whether an org chart. */
    boolean isOrganization();

    /** Content lock (1 locked). */
    int getContentLock();

    /** Node kind in a chart, 0 when not a node. */
    int getNodeType();

    // ---- Shapes in text documents (for the web editor): position, size, name, state etc.; by default from getRectBounds, stateful ones kept by implementations

    default float getX() { return (float) getRectBounds().getX(); }
    /**
     * Each call reads getRectBounds again and narrows its double to float, so the values follow
     * the bounds and nothing is cached here.
     */
    default float getY() { return (float) getRectBounds().getY(); }
    default float getWidth() { return (float) getRectBounds().getWidth(); }
    default float getHeight() { return (float) getRectBounds().getHeight(); }
    /**
     * The view flag is ignored by default, so these overloads give the same result as the plain
     * ones unless an implementation overrides them.
     */
    default float getX(boolean view) { return getX(); }
    default float getY(boolean view) { return getY(); }
    default Rectangle2D getRectBounds(boolean view) { return getRectBounds(); }
    default Rectangle2D getShowBounds() { return getRectBounds(); }
    /**
     * Width and height are read from the current bounds first, so only the position changes.
     */
    default void setXY(float x, float y) { setBounds(x, y, getWidth(), getHeight()); }
    default void setXY(float x, float y, boolean view) { setXY(x, y); }
    /**
     * Adds each delta to the current bounds, and flag is ignored by default. For example, bounds
     * (10, 20, 100, 50) with dx 5, dy 0, dw -10, dh 0 become setBounds(15, 20, 90, 50).
     */
    default void moveByValue(float dx, float dy, float dw, float dh, int flag) { setBounds(getX() + dx, getY() + dy, getWidth() + dw, getHeight() + dh); }
    /**
     * Returns the given shape unchanged, unlike the no-argument overload, which applies the
     * rotation.
     */
    default java.awt.Shape getFinalShape(java.awt.Shape shape) { return shape; }
    /** Final outline of the shape on the page (rotated by the shape's angle). */
    default java.awt.Shape getFinalShape() { Rectangle2D r = getRectBounds(); return java.awt.geom.AffineTransform.getRotateInstance(Math.toRadians(getRotateAngle()), r.getCenterX(), r.getCenterY()).createTransformedShape(r); }
    /**
     * Both ids come from getColumnNumber by default, so getObjectID and getPositionID are equal
     * unless overridden.
     */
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
    /**
     * True whenever getDataByPointer returns any content object, whether or not that content can
     * be edited.
     */
    default boolean hasContent() { return getDataByPointer() != null; }
    default boolean isHorizontalFlip() { return false; }
    default boolean isVerticalFlip() { return false; }
    default boolean isPGFreeTable() { return false; }
    default boolean isPathLock() { return false; }
    /**
     * Any nonzero placeholder type counts, matching getPlaceHolderType's use of 0 for shapes that
     * are not placeholders.
     */
    default boolean isHolder() { return getPlaceHolderType() != 0; }
    default int getDirection() { return 0; }
    default int getApplicationType() { return 2; }
    /** Direct members of a group or compound shape. */
    default ISolidObject[] getDirectChild() { return getObjects(); }
    default java.awt.Image getViewImage() { return null; }
    /** Shadow images for the web (first is the shadow), null without shadow. */
    default java.awt.image.BufferedImage[] getShadowImageForWeb() { return null; }
    default Object getHyperLinkByPointer() { return null; }
    /** Animation path: path shape with id among the shape's paths; null without animation paths. */
    default ISolidObject getAnimationPath(int id) { return null; }
    default int[] getAnimationPathByPointer() { return null; }
    /**
     * Line and text attributes share the solid attribute row by default, so all three row getters
     * return the same row.
     */
    default int getLineAttRow() { return getSolidAttRow(); }
    default int getTextAttRow() { return getSolidAttRow(); }
    /** Lib number of the text area attributes (attributes in row getTextAttRow of the shared lib), 0 by default. */
    default int getTextAttLib() { return 0; }
    /** Moves text attributes to lib: default shapes have only lib 0, attributes change in place. */
    default void setTextAttLib(int lib) { }
    /**
     * Painting uses the fill and line libs as they are, unless an implementation separates them.
     */
    default int getPaintFillLib() { return getFillAttLib(); }
    default int getPaintLineLib() { return getLineAttLib(); }
    /**
     * A new info object is built from this shape on each call; by default none is kept on the
     * shape.
     */
    default core.shape.paint.FillInfo getFillInfo() { return new core.shape.paint.FillInfo(this); }
    default core.shape.paint.LineInfo getLineInfo() { return new core.shape.paint.LineInfo(this); }
    default Rectangle2D getTextSize() { return getRectBounds(); }
    default int getStartRow() { return 0; }
    default int getEndRow() { return 0; }
    default int getStartColumn() { return 0; }
    default int getEndColumn() { return 0; }
    /**
     * By default the anchor runs from scale 0 in the start cell to scale 1 in the end cell, with
     * start and end row and column all 0.
     */
    default float getStartCellHorScale() { return 0; }
    default float getStartCellVerScale() { return 0; }
    default float getEndCellHorScale() { return 1; }
    default float getEndCellVerScale() { return 1; }
    default int getWpCommentAuthor() { return -1; }
    default long getWpCommentStart() { return -1; }
    default long getWpCommentEnd() { return -1; }
    default long getWpCommentTimeByPointer() { return 0; }
    default void setDefaultSize(boolean b) { }
    /**
     * Narrows the point's double coordinates to float and moves through setXY, which keeps the
     * current size.
     */
    default void setLocationPoint(java.awt.geom.Point2D point) { setXY((float) point.getX(), (float) point.getY()); }
    default void setShowBoundsChanged(boolean b) { }
    default void resetContentSize() { }
    /**
     * The mediator is ignored by default, and the plain overload runs.
     */
    default void resetContentSize(IShapeMediator mediator) { resetContentSize(); }
    default void dragFinish(ISolidObject target, int kind, boolean copy, boolean snap) { }
}
