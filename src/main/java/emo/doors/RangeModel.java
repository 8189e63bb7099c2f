package emo.doors;

/**
 * 导出的数据区域：字段（列）的个数。
 */
public interface RangeModel {
    int getFieldCount();
}
