package emo.ss1.iterator;

import java.util.List;

/**
 * 依次走过区域中的单元格：hasNext 移到下一个单元格并回答有没有，next 给出当前的单元格，
 * getRow、getColumn 给出它的行列。
 */
public class CellIterator {
    private final List<Object[]> items;

    private int current = -1;

    /** items 的每项为 {行, 列, 单元格}，按行再按列排好。 */
    public CellIterator(List<Object[]> items) {
        this.items = items;
    }

    public boolean hasNext() {
        return ++current < items.size();
    }

    public Object next() {
        return items.get(current)[2];
    }

    public int getRow() {
        return (Integer) items.get(current)[0];
    }

    public int getColumn() {
        return (Integer) items.get(current)[1];
    }
}
