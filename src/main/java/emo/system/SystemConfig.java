/*
 * Holds one global flag, read once at class load from AWT's headless check and open to change
 * afterwards.
 */
package emo.system;

/**
 * Settings of the run environment.
 */
public final class SystemConfig {
    /** No display (no painting). */
    public static boolean headless = java.awt.GraphicsEnvironment.isHeadless();

    private SystemConfig() {
    }
}
