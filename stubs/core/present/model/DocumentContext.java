package core.present.model;

import emo.interfaces.graphics.IShapeMediator;

/**
 * Stand-in for the presentation engine's document context, as the web editor's undo kit
 * (briletia.office.ShapeUndoKit) reads it: the shape mediator of the presentation.
 */
public interface DocumentContext {
    IShapeMediator getMediator();
}
