package app.ribbon.edit.field;

/**
 * 查找文档中某处的域（文档的域表实现它）。
 */
public interface FieldLocator {
    /** offset 处的域的序号，不在域中时为 -1。 */
    int findField(long offset);
}
