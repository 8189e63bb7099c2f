package emo.doors;

/**
 * 单元格中的数据（如公式单元格），可以复制一份。
 */
public interface CellData extends Cloneable {
    Object clone();
}
