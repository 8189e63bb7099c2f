package app.ribbon.shape;

/**
 * Stand-in for the engine's content of a shape that holds a table: the range of the table's text
 * in the document (engine.wordproc.shape.ShapeContent).
 */
public class TableShapeData extends engine.wordproc.shape.ShapeContent {
    public TableShapeData(long start, long end, String description) {
        super(start, end, description);
    }
}
