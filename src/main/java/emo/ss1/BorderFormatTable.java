package emo.ss1;

/**
 * 格式表上的边框比较：边的编号 52 上，53 左，54 右，55 下，56 左上到右下，57 左下到右上。
 */
public interface BorderFormatTable {
    /** 序号 index 的格式的边框序号；格式没有边框时为 -1。 */
    int getBorderIndex(int index);

    /** 边框 a 的边 edgeA 与边框 b 的边 edgeB 相同时为 0，否则为 1。 */
    int compareBorders(int a, int b, int edgeA, int edgeB);
}
