package app.dialog;

import emo.ebeans.UIConstants;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * 索引和目录对话框的预览共用的字体（按字形取自控件字体），对话框关闭时清除。
 */
final class FunctionSource {
    private static final Map<Integer, Font> fonts = new HashMap<Integer, Font>();

    private FunctionSource() {
    }

    /** 字形为 style（Font.PLAIN、BOLD、ITALIC）的预览字体。 */
    static Font getFont(int style) {
        return fonts.computeIfAbsent(style, s -> UIConstants.FONT.deriveFont(s));
    }

    /**
     * 清除字形不小于 style 的字体（0 为全部），下次用时重新取。
     */
    static void reset(int style) {
        fonts.keySet().removeIf(s -> s >= style);
    }
}
