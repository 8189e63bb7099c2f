/*
 * Holds one array of sheet protection labels.
 */
package app.res.text.sheet;

/**
 * Actions users may take on a protected sheet, matching SheetProtection.OPTION_FLAGS one to one.
 */
public interface ProtectOptions {
    /**
     * Position i labels OPTION_FLAGS[i]; the 15 entries must keep that order.
     */
    String[] LABELS = {"选定锁定单元格", "选定未锁定的单元格", "设置单元格格式", "设置列格式", "设置行格式",
        "插入列", "插入行", "插入超链接", "删除列", "删除行", "排序", "使用自动筛选", "使用数据透视表", "编辑对象", "编辑方案"};
}
