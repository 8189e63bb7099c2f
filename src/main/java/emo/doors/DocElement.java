package emo.doors;

/**
 * 文档中可以复制的元素。
 */
public interface DocElement extends Cloneable {
    Object clone();
}
