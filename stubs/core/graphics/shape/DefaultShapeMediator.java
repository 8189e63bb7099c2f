package core.graphics.shape;

/**
 * Stand-in for the engine's shape mediator of a drawing view (the one a chart's own panel uses);
 * its shapes are those of app.shape.mediator.ShapeMediator.
 */
public abstract class DefaultShapeMediator extends app.shape.mediator.ShapeMediator {
}
