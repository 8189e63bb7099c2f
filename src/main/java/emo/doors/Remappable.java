package emo.doors;

/**
 * 引用文字位置、在文字移动时跟着移动的对象。
 */
public interface Remappable {
    /**
     * 位置 oldPos 移到了 newPos。
     */
    void remapOffset(int oldPos, int newPos);
}
