package emo.doors;

/**
 * 存入文档的属性对象（如表样式），可以复制。
 */
public interface StoredAttribute extends Cloneable {
}
