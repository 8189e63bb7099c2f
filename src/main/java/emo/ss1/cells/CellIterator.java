package emo.ss1.cells;

import java.util.Iterator;
import java.util.List;

/**
 * 依次走过工作表中有格式项的单元格：next 给出项，getRow、getColumn 给出它的行列。
 */
public class CellIterator implements Iterator<Object> {
    private final List<Object[]> items;

    private int next;

    /** items 的每项为 {行, 列, 项}。 */
    public CellIterator(List<Object[]> items) {
        this.items = items;
    }

    public boolean hasNext() {
        return next < items.size();
    }

    public Object next() {
        return items.get(next++)[2];
    }

    public int getRow() {
        return (Integer) items.get(next - 1)[0];
    }

    public int getColumn() {
        return (Integer) items.get(next - 1)[1];
    }
}
