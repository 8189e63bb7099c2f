package emo.doors;

/**
 * 可以复制的对象：clone 返回一份副本。
 */
public interface Copyable extends Cloneable {
    Object clone();
}
