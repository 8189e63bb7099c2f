package emo.interfaces.graphics;

/**
 * 图形的几何形状：形状类型和路径的各段。
 */
public interface IBaseShape
{
    int getType();

    /** 把路径的第 index 段换成 path（公式形式）。 */
    void setPathElement(int index, String path);
}
