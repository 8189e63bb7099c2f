package emo.interfaces.graphics;

/**
 * 图形的内容（文字等）。
 */
public interface SolidContentInterface {
    /** 内容的文字能否编辑（文字内容能，图片等不能）。 */
    default boolean canEdit() { return false; }
}
