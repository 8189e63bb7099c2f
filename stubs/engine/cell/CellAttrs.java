package engine.cell;

/**
 * Stand-in for the engine's attributes of a table cell, as the word table export names its
 * properties (engine.attr.CellProps).
 */
public class CellAttrs extends engine.attr.CellProps {
    public CellAttrs(emo.doors.Document2 binder) {
        super(binder);
    }
}
