package emo.system;

/**
 * 运行环境的设置。
 */
public final class SystemConfig {
    /** 没有显示器（不绘制）。 */
    public static boolean headless = java.awt.GraphicsEnvironment.isHeadless();

    private SystemConfig() {
    }
}
