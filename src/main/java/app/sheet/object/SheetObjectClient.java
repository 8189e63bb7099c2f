package app.sheet.object;

/**
 * 使用工作表上的对象（图表）的对象。
 */
public interface SheetObjectClient {
}
