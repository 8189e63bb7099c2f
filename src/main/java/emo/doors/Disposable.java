package emo.doors;

/**
 * 不再使用时放开所引用对象的对象。
 */
public interface Disposable {
    void dispose();
}
