package app.text.util;

import app.common.array.ShortArrays;

import java.util.Arrays;

/**
 * 制表位数组（格式见 ShortArrays）的读写。对齐方式 0 左、1 居中、2 右、3 小数点、4 竖线；
 * 前导符 0 无、1 点、2 短线、3 下划线、4 省略号。
 */
public final class TabStopUtil {
    private TabStopUtil() {
    }

    public static int getAlignment(short[] stops, int index) {
        return stops[3 * index + 1];
    }

    public static int getLeader(short[] stops, int index) {
        return stops[3 * index + 2];
    }

    /**
     * 一个制表位：{位置（缇）, 对齐方式, 前导符}。
     */
    public static short[] newTabStop(float position, int alignment, int leader) {
        return new short[] {(short) Math.round(position * 20), (short) alignment, (short) leader};
    }

    /**
     * 去掉从数组下标 offset（制表位序号的三倍）起的一个制表位。
     */
    public static short[] removeAt(short[] stops, int offset) {
        short[] result = Arrays.copyOf(stops, stops.length - 3);
        System.arraycopy(stops, offset + 3, result, offset, stops.length - offset - 3);
        return result;
    }

    /**
     * 把第 index 个制表位换成新的位置、对齐方式和前导符。
     */
    public static short[] replaceAt(short[] stops, int index, float position, int alignment, int leader) {
        short[] result = stops.clone();
        System.arraycopy(newTabStop(position, alignment, leader), 0, result, 3 * index, 3);
        return result;
    }

    /**
     * 按位置顺序插入一个制表位。
     */
    public static short[] insertAt(short[] stops, float position, int alignment, int leader) {
        int index = 0;
        while (index < ShortArrays.getTabCount(stops) && ShortArrays.getTabPosition(stops, index) < position) {
            index++;
        }
        short[] result = new short[stops.length + 3];
        System.arraycopy(stops, 0, result, 0, 3 * index);
        System.arraycopy(newTabStop(position, alignment, leader), 0, result, 3 * index, 3);
        System.arraycopy(stops, 3 * index, result, 3 * index + 3, stops.length - 3 * index);
        return result;
    }
}
