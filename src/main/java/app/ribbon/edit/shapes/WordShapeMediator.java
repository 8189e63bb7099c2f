/*
 * Adds a begin/end pair around a shape's layout change to the general shape mediator; each
 * beginShapeChange is to be matched by endShapeChange for the same r.
 */
package app.ribbon.edit.shapes;

/**
 * Shape mediator of a text document: before and after a shape's layout changes (beginShapeChange, endShapeChange, r being the shape's number),
 * the mediator takes it off the layout and the document's shape counts, then puts it back.
 */
public interface WordShapeMediator extends emo.interfaces.graphics.IShapeMediator {
    void beginShapeChange(int r);

    void endShapeChange(int r);
}
