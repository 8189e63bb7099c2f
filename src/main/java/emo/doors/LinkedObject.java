package emo.doors;

/**
 * 由文档中的记录引用的对象（如表样式被表格引用）。
 */
public interface LinkedObject {
}
