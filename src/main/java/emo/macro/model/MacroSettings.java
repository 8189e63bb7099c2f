/*
 * Keeps the editor's style for each item in three maps keyed by the names in
 * StyleConstants.styleItems. The constructor fills the maps from two parallel colour tables and
 * gives each item a font. The single-item and bulk setters write into the same maps, and the map
 * getters hand out those live maps rather than copies.
 */
package emo.macro.model;

import app.script.editor.StyleConstants;

import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Style settings of the macro code editor: font, foreground and background color of each item (StyleConstants.styleItems), and whether line numbers show.
 */
public class MacroSettings {
    /** Default editor font (the UI font on Linux). */
    public static final String DEFAULT_FONT_NAME = Font.MONOSPACED;

    private final HashMap<String, Color> foregrounds = new HashMap<String, Color>();

    private final HashMap<String, Color> backgrounds = new HashMap<String, Color>();

    private final HashMap<String, Font> fonts = new HashMap<String, Font>();

    private boolean lineNumberVisible = true;

    public MacroSettings() {
        // Both tables are read by position, in parallel with styleItems. A styleItems with more
        // than the 13 entries each table holds would make the constructor throw
        // ArrayIndexOutOfBoundsException.
        int[] fg = {0x000000, 0xffffff, 0x000000, 0x00ff00, 0x008000, 0x008000, 0x0000ff, 0x000000, 0x0000ff, 0x808000,
            0x780000, 0x666699, 0x000000};
        int[] bg = {0xffffff, 0x00478c, 0xe9e9e9, 0xffff00, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff,
            0xffffff, 0xe0e0e0, 0xcccccc};
        // Uses UIConstants.FONT_NAME when UIConstants.OS is 1, and the monospaced logical font
        // otherwise.
        String name = UIConstants.OS == 1 ? UIConstants.FONT_NAME : DEFAULT_FONT_NAME;
        for (int i = 0; i < StyleConstants.styleItems.length; i++) {
            String item = StyleConstants.styleItems[i];
            foregrounds.put(item, new Color(fg[i]));
            backgrounds.put(item, new Color(bg[i]));
            // Every item gets size 16, and only the item at index 5 is italic.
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

    /** Foreground colors of the items (this object's table; callers copy it before changing). */
    public HashMap getForegroundColors() { return foregrounds; }
    /**
     * Like getForegroundColors, these return the live maps, so a caller's edits change these
     * settings directly.
     */
    public HashMap getBackgroundColors() { return backgrounds; }
    public HashMap getStyleFonts() { return fonts; }

    /** Sets the foreground colors of several items at once. */
    public void setForegroundColors(Map colors) { foregrounds.putAll(colors); }
    public void setBackgroundColors(Map colors) { backgrounds.putAll(colors); }
    public void setStyleFonts(Map styleFonts) { fonts.putAll(styleFonts); }
}
