package emo.macro.model;

import app.script.editor.StyleConstants;

import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * 宏代码编辑器的样式设置：每一项（StyleConstants.styleItems）的字体、前景色和背景色，以及是否显示行号。
 */
public class MacroSettings {
    /** 缺省的编辑器字体（Linux 上用界面字体）。 */
    public static final String DEFAULT_FONT_NAME = Font.MONOSPACED;

    private final HashMap<String, Color> foregrounds = new HashMap<String, Color>();

    private final HashMap<String, Color> backgrounds = new HashMap<String, Color>();

    private final HashMap<String, Font> fonts = new HashMap<String, Font>();

    private boolean lineNumberVisible = true;

    public MacroSettings() {
        int[] fg = {0x000000, 0xffffff, 0x000000, 0x00ff00, 0x008000, 0x008000, 0x0000ff, 0x000000, 0x0000ff, 0x808000,
            0x780000, 0x666699, 0x000000};
        int[] bg = {0xffffff, 0x00478c, 0xe9e9e9, 0xffff00, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
            0xffffff, 0xe0e0e0, 0xcccccc};
        String name = UIConstants.OS == 1 ? UIConstants.FONT_NAME : DEFAULT_FONT_NAME;
        for (int i = 0; i < StyleConstants.styleItems.length; i++) {
            String item = StyleConstants.styleItems[i];
            foregrounds.put(item, new Color(fg[i]));
            backgrounds.put(item, new Color(bg[i]));
            fonts.put(item, new Font(name, i == 5 ? Font.ITALIC : Font.PLAIN, 16));
        }
    }

    public Color getForegroundColor(String item) { return foregrounds.get(item); }
    public Color getBackgroundColor(String item) { return backgrounds.get(item); }
    public Font getStyleFont(String item) { return fonts.get(item); }
    public void setForegroundColor(String item, Color c) { foregrounds.put(item, c); }
    public void setBackgroundColor(String item, Color c) { backgrounds.put(item, c); }
    public void setStyleFont(String item, Font f) { fonts.put(item, f); }
    public boolean isLineNumberVisible() { return lineNumberVisible; }
    public void setLineNumberVisible(boolean visible) { lineNumberVisible = visible; }

    /** 各项的前景色（本对象的表，调用者复制后再改）。 */
    public HashMap getForegroundColors() { return foregrounds; }
    public HashMap getBackgroundColors() { return backgrounds; }
    public HashMap getStyleFonts() { return fonts; }

    /** 一次设置多项的前景色。 */
    public void setForegroundColors(Map colors) { foregrounds.putAll(colors); }
    public void setBackgroundColors(Map colors) { backgrounds.putAll(colors); }
    public void setStyleFonts(Map styleFonts) { fonts.putAll(styleFonts); }
}
