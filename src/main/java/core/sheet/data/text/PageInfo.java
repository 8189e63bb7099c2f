package core.sheet.data.text;

/**
 * 带格式的单元格文字（分段设置字体的文字）：getText 为它的纯文字。
 */
public interface PageInfo {
    String getText();
}
