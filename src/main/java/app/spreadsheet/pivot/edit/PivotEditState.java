package app.spreadsheet.pivot.edit;

/**
 * 数据透视表的编辑状态。
 */
public class PivotEditState {
    /** 打开字段列表以后字段是否移动过。 */
    public static boolean changed;
}
