package app.common.array;

/**
 * 制表位数组：每个制表位占三个数 {位置（缇，1/20 磅）, 对齐方式, 前导符}，按位置升序排列。
 */
public final class ShortArrays {
    private ShortArrays() {
    }

    public static int getTabCount(short[] stops) {
        return stops.length / 3;
    }

    /**
     * 第 index 个制表位的位置（磅）。
     */
    public static float getTabPosition(short[] stops, int index) {
        return stops[3 * index] / 20f;
    }

    /**
     * 两组属性（每个属性三项）的键和值相同，与顺序无关。
     */
    public static boolean matches(short[] a, short[] b) {
        return app.shape.style.StyleUtil.equalAttrs(a, b);
    }
}
