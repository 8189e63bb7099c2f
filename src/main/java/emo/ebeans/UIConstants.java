/*
 * Holds process-wide UI settings in static fields: screen scale, platform codes, font names, fonts
 * and a fixed color palette. initialize takes a dpi or reads one, derives DPIZoom from it and
 * rebuilds FONT and TITLE_FONT at the scaled size. DPIAdjust then converts 96-dpi pixel sizes with
 * that zoom. FONT and DPIZoom are plain mutable statics, so anything that reads them before
 * initialize gets the unscaled size-12 fonts and a zoom of 1.
 */
package emo.ebeans;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

/**
 * UI constants: screen scale, operating system, fonts and colors. initialize is called before any control is made.
 */
public class UIConstants {
    /** Screen scale, 1 at 96 dpi. */
    public static float DPIZoom = 1f;

    /** Operating system: 0 for Windows, 1 for Linux and others. */
    public static final int OS = System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? 0 : 1;

    /** System word size: 0 for 64 bit, 1 for 32 bit. */
    public static final int OS_ARCH = System.getProperty("os.arch", "").contains("64") ? 0 : 1;

    /** System setting bits: 0x80 no macro event prompt on workbook state changes, 0x4000 no scroll bar hover on mouse enter and exit. */
    public static int systemConfig;

    /**
     * Base font name for FONT and TITLE_FONT. The fonts are rebuilt from it in initialize, so a
     * change here shows only after that call.
     */
    public static String FONT_NAME = Font.DIALOG;

    /** Chinese font name (the logical font Dialog can show Chinese). */
    public static String ASIAN_FONT_NAME = Font.DIALOG;

    /** Western font name. */
    public static String LATIN_FONT_NAME = Font.SERIF;

    /** Menu font name. */
    public static String menuFontName = Font.DIALOG;

    /** Font scheme: 0 UI text, 1 Western text, 2 formula text. */
    public static String[] FONT_SCHEME = {Font.DIALOG, Font.DIALOG, Font.SERIF};

    /** Control font. */
    public static Font FONT = new Font(FONT_NAME, Font.PLAIN, 12);

    /** Title font (bold). */
    public static Font TITLE_FONT = new Font(FONT_NAME, Font.BOLD, 12);

    /** Background and text color of windows (text areas, lists). */
    public static final Color WINDOW_BACKCOLOR = Color.WHITE;

    /**
     * Text color paired with WINDOW_BACKCOLOR.
     */
    public static final Color WINDOW_FONTCOLOR = Color.BLACK;

    /** Background of control surfaces, a darker background (disabled graphics) and text color. */
    public static final Color OBJECT_BACKCOLOR = new Color(240, 240, 240);

    /**
     * Darker grey used for disabled graphics.
     */
    public static final Color OBJECT_DARKER_BACKCOLOR = new Color(160, 160, 160);

    /**
     * Text color paired with OBJECT_BACKCOLOR.
     */
    public static final Color OBJECT_FONTCOLOR = Color.BLACK;

    /** Text color of selected items. */
    public static final Color SELECTED_FONTCOLOR = Color.BLACK;

    /** Gradient colors of tabbed panes: 4 the dark end, 1 the light end. */
    public static final Color TABBEDPANE_NORMAL_COLOR_1 = new Color(250, 250, 250);

    public static final Color TABBEDPANE_NORMAL_COLOR_4 = new Color(230, 230, 230);

    /** Background of panels and table headers. */
    public static final Color C2019_PANEL = new Color(243, 243, 243);

    /** Background of selected items. */
    public static final Color C2019_SELECTED = new Color(204, 228, 247);

    /** Accent color of pressed or checked items and hover borders. */
    public static final Color C2019_CHECK_PRESSED_SELECTED = new Color(43, 87, 154);

    /** Plain border color. */
    public static final Color C2019_GENERAL_BORDER = new Color(200, 200, 200);

    /** Plain buttons: background, hover background, border, hover border. */
    public static final Color C2019_BUTTON_NORMAL = new Color(253, 253, 253);

    public static final Color C2019_BUTTON_ROLLOVER = new Color(229, 241, 251);

    public static final Color C2019_BUTTON_NORMAL_BORDER = new Color(171, 171, 171);

    public static final Color C2019_BUTTON_ROLLOVER_BORDER = new Color(126, 180, 234);

    /** Default (accent) buttons: background, hover background, pressed background; white text. */
    public static final Color C2019_BUTTON_D_NORMAL = new Color(43, 87, 154);

    public static final Color C2019_BUTTON_D_ROLLOVER = new Color(60, 110, 180);

    public static final Color C2019_BUTTON_D_PRESSED = new Color(30, 70, 130);

    /**
     * Sets the scale and fonts by screen resolution; reads the screen resolution when dpi <= 0.
     */
    public static void initialize(int dpi) {
        // Small Chinese text loses strokes without smoothing, so text is always drawn smoothed.
        System.setProperty("awt.useSystemAAFontSettings", "on");
        // Any dpi of 0 or less means the real screen resolution is read. When the toolkit throws,
        // for example without a display, 96 is used, so the zoom becomes 1.
        if (dpi <= 0) {
            try {
                dpi = Toolkit.getDefaultToolkit().getScreenResolution();
            } catch (Exception e) {
                dpi = 96;
            }
        }
        // The zoom never drops below 1, so screens under 96 dpi keep full size. For example, 144
        // dpi gives 1.5 and 72 dpi gives 1.
        DPIZoom = Math.max(1f, dpi / 96f);
        // The 12 is scaled, giving 18 at zoom 1.5. The bold title font is derived from FONT, so
        // both keep the same size.
        FONT = new Font(FONT_NAME, Font.PLAIN, DPIAdjust(12));
        TITLE_FONT = FONT.deriveFont(Font.BOLD);
    }

    /**
     * Converts pixels at 96 dpi to pixels on the current screen.
     */
    public static int DPIAdjust(int size) {
        // Rounds to the nearest pixel: 15 at zoom 1.25 is 18.75, which gives 19.
        return Math.round(size * DPIZoom);
    }

    /**
     * Float version without rounding, for sizes that may stay fractional.
     */
    public static float DPIAdjust(float size) {
        return size * DPIZoom;
    }
}
