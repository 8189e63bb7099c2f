package emo.doors;

/**
 * 背景和纹理的编号：-1 为自动（随母版），大于 0 为属性库中的填充；Integer.MAX_VALUE 为未设置。
 */
public final class PreviewPanel2 {
    private PreviewPanel2() {
    }

    /** id 可作填充的编号（-1 或属性库的行，不是未设置）。 */
    public static boolean isValid(int id) {
        return id >= -1 && id != Integer.MAX_VALUE;
    }
}
