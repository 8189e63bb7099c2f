package app.model.graphics;

/**
 * A graphic value in a cell (left in place and cleared like the top left content when merging cells). Sheets here store no such values.
 */
public class GraphicValue {
}
