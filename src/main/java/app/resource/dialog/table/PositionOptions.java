/*
 * Holds the fixed display strings for the table properties dialog tabs, the row and column paging
 * buttons, cell alignment, row height rules, table positioning lists and diagonal header styles.
 * Each array is read by index, so code that turns a selected index into a setting depends on the
 * order of its entries. Reordering an entry changes what every stored index means.
 */
package app.resource.dialog.table;

/**
 * Texts of the table properties, table positioning and diagonal header dialogs.
 */
public interface PositionOptions {
    /** Tabs of table properties. */
    String[] TAB_TITLES = {"表格(T)", "行(R)", "列(U)", "单元格(E)"};

    /** Previous and next row of the row tab, previous and next column of the column tab. */
    String[] PAGE_BUTTON_TEXTS = {"上一行(P)", "下一行(N)", "前一列(P)", "后一列(N)"};

    /** 0-2 horizontal alignment (left, center, right), 3-5 vertical alignment of cells (top, center, bottom). */
    String[] ALIGN_NAMES = {"左对齐(L)", "居中(C)", "右对齐(R)", "靠上(P)", "居中(C)", "靠下(O)"};

    /** Row height is: 0 at least, 1 exactly. */
    String[] ROW_HEIGHT_RULES = {"最小值", "固定值"};

    /** Table positioning: horizontal and vertical position (in the dialog item 1 is right or bottom, item 2 center) and what they are relative to. */
    String[] H_POSITION_ITEMS = {"左侧", "右侧", "居中", "内侧", "外侧"};

    String[] V_POSITION_ITEMS = {"顶端", "底端", "居中", "内侧", "外侧"};

    String[] H_RELATIVE_ITEMS = {"栏", "页边距", "页面"};

    String[] V_RELATIVE_ITEMS = {"页边距", "页面", "段落"};

    /** Diagonal header styles: 0 none, 1-2 one diagonal line, 3-6 two, 7 three. */
    String[] styleNames = {"(无)", "样式一", "样式二", "样式三", "样式四", "样式五", "样式六", "样式七"};
}
