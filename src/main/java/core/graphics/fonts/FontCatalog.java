package core.graphics.fonts;

import java.awt.GraphicsEnvironment;

/**
 * 本机可用的字体。
 */
public final class FontCatalog {
    private FontCatalog() {
    }

    /**
     * 本机的字体族名，按名称排序。
     */
    public static String[] getFontNames() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }
}
