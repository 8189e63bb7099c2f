package g.sheet.data;

/**
 * 工作表中存盘的一行记录（类型表按类名创建后以此类型检查）。
 */
public interface SheetRecord {
}
