package app.resource.dialog.table;

/**
 * 表格属性、表格定位和斜线表头对话框的文字。
 */
public interface PositionOptions {
    /** 表格属性的选项卡。 */
    String[] TAB_TITLES = {"表格(T)", "行(R)", "列(U)", "单元格(E)"};

    /** 行选项卡的上一行、下一行，列选项卡的前一列、后一列。 */
    String[] PAGE_BUTTON_TEXTS = {"上一行(P)", "下一行(N)", "前一列(P)", "后一列(N)"};

    /** 0-2 水平对齐（左、中、右），3-5 单元格的垂直对齐（上、中、下）。 */
    String[] ALIGN_NAMES = {"左对齐(L)", "居中(C)", "右对齐(R)", "靠上(P)", "居中(C)", "靠下(O)"};

    /** 行高值是：0 最小值，1 固定值。 */
    String[] ROW_HEIGHT_RULES = {"最小值", "固定值"};

    /** 表格定位：水平、垂直位置（对话框中第 1 项为右侧或底端，第 2 项为居中）和相对于的对象。 */
    String[] H_POSITION_ITEMS = {"左侧", "右侧", "居中", "内侧", "外侧"};

    String[] V_POSITION_ITEMS = {"顶端", "底端", "居中", "内侧", "外侧"};

    String[] H_RELATIVE_ITEMS = {"栏", "页边距", "页面"};

    String[] V_RELATIVE_ITEMS = {"页边距", "页面", "段落"};

    /** 斜线表头的样式：0 无，1-2 一条斜线，3-6 两条，7 三条。 */
    String[] styleNames = {"(无)", "样式一", "样式二", "样式三", "样式四", "样式五", "样式六", "样式七"};
}
