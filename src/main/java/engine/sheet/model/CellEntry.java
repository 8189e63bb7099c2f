/*
 * Immutable pair of a cell's object and style index; the with methods build a new entry that keeps
 * the other field and leave the original untouched for anyone still holding it.
 */
package engine.sheet.model;

/**
 * An entry of the cell table: the style index of a cell (or of a row or column default) and its object. Immutable: a change gives a new entry.
 * Style index -1 inherits (row, column or sheet default style); -2 is the default style, not inherited.
 */
public final class CellEntry {
    private final Object object;

    private final int styleIndex;

    public CellEntry(Object object, int styleIndex) {
        this.object = object;
        this.styleIndex = styleIndex;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Example: an entry (v, -1) gives (v, 5) from withStyleIndex(5), while the old entry keeps -1.
     */
    public CellEntry withStyleIndex(int index) {
        return new CellEntry(object, index);
    }

    public CellEntry withObject(Object value) {
        return new CellEntry(value, styleIndex);
    }
}
