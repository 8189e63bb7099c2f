package engine.data.sheet;

import engine.cell.CellAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's library of a workbook's cell properties: the properties are stored
 * once each and found by their index.
 */
public class LibrarySet {
    private final List<CellAttrs> attrs = new ArrayList<CellAttrs>();

    /** Records a; returns its index. */
    public synchronized int add(CellAttrs a) {
        attrs.add(a);
        return attrs.size() - 1;
    }

    /** Attribute with index index; null when missing. */
    public synchronized CellAttrs getCellAttrs(int index) {
        return index >= 0 && index < attrs.size() ? attrs.get(index) : null;
    }

    public engine.attr.CellProps getProps(int index) {
        return getCellAttrs(index);
    }
}
