package emo.commonkit.font;

/**
 * 字体的度量（即 FontUtility）。
 */
public class FontHelper extends FontUtility
{
}
