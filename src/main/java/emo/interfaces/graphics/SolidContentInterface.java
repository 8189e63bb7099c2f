package emo.interfaces.graphics;

/**
 * 图形的内容（文字等）。
 */
public interface SolidContentInterface
{
}
