/*
 * Holds the constant sizes, colours and fonts used by the home page, the backstage pages, the file
 * browser and the template gallery. Every size goes through UIConstants.DPIAdjust once, when the
 * class loads, so the values stay fixed while the program runs. Many names are aliases of one
 * object: TEXT_COLOR is buttonForeground, defaultTextColor and COLOR_TEXT_ACTIVE are textColor,
 * BACKGROUND is background, and ACCENT_SET is textColors. Changing one definition therefore
 * changes every page that uses its aliases.
 */
package emo.system.filebrowser;

import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * Sizes and colors of the home page (pixels scaled to the screen).
 */
public final class Theme {
    /** Width and height of the left button bar. */
    public static final int sideBarWidth = UIConstants.DPIAdjust(200), sideBarHeight = UIConstants.DPIAdjust(600);

    /** Space at the top of the button bar, the title image and the gaps above and below it. */
    public static final int topInset = UIConstants.DPIAdjust(10), titleGap = UIConstants.DPIAdjust(10),
        titleWidth = UIConstants.DPIAdjust(160), titleHeight = UIConstants.DPIAdjust(40),
        titleBottomGap = UIConstants.DPIAdjust(16);

    /** Size and spacing of buttons in the button bar. */
    public static final int buttonWidth = UIConstants.DPIAdjust(150), buttonHeight = UIConstants.DPIAdjust(40),
        buttonGap = UIConstants.DPIAdjust(10);

    /** Height and vertical gaps of the hint image. */
    public static final int hintHeight = UIConstants.DPIAdjust(20), hintGap = UIConstants.DPIAdjust(10);

    /** Width and height of the search box. */
    public static final int searchWidth = UIConstants.DPIAdjust(300), searchHeight = UIConstants.DPIAdjust(40);

    /** Size of the "最近访问" and "云文档" tabs. */
    public static final int recentTabWidth = UIConstants.DPIAdjust(110), recentTabHeight = UIConstants.DPIAdjust(36),
        cloudTabWidth = UIConstants.DPIAdjust(90), cloudTabHeight = UIConstants.DPIAdjust(36);

    /** Height of the account bar. */
    public static final int userPanelHeight = UIConstants.DPIAdjust(30);

    /** Background color of the button bar (button text is white). */
    public static final Color sideBarColor = new Color(41, 84, 150);

    /** Colors of button text, tab text and search box text. */
    public static final Color buttonForeground = new Color(51, 51, 51), textColor = new Color(34, 34, 34),
        fieldTextColor = new Color(153, 153, 153);

    /** Color of the line under the selected tab. */
    public static final Color highlightColor = new Color(43, 121, 216);

    /** Font of backstage template buttons (white text). */
    public static final Font buttonFont = UIConstants.FONT.deriveFont(UIConstants.DPIAdjust(14f));

    /** Backstage pages: text color of tab buttons, left margin of pages and font of page titles. */
    public static final Color FOREGROUND = Color.WHITE;
    /**
     * This is scaled from 20 when the class loads; every backstage page placed from this margin
     * moves with it.
     */
    public static final int LEFT_MARGIN = UIConstants.DPIAdjust(20);
    /**
     * The font is derived from UIConstants.FONT at a scaled size of 24 points, keeping that font's
     * family and style.
     */
    public static final Font FONT_BUTTON = UIConstants.FONT.deriveFont(UIConstants.DPIAdjust(24f));

    /** File browser page: background, thumbnail border, tri-state check box fill and border. */
    public static final Color background = Color.WHITE, borderColor = new Color(220, 220, 220),
        checkFill = new Color(43, 121, 216), checkBorder = new Color(153, 153, 153);

    /** Text colour per document type (0 workbook, 1 text, 2 presentation). */
    public static final Color[] textColors = {new Color(33, 115, 70), new Color(43, 87, 154), new Color(183, 71, 42)};

    /** Size of a thumbnail cell and of the image inside it. */
    public static final int thumbSize = UIConstants.DPIAdjust(100), thumbImageSize = UIConstants.DPIAdjust(90);

    /** Template gallery (TemplateManager): default text colour of category buttons and template names. */
    public static final Color defaultTextColor = textColor;

    /** Template gallery: background, divider, search box hint and typed text colours. */
    public static final Color BACKGROUND = background, COLOR_DIVIDER = new Color(218, 218, 218),
        COLOR_TEXT_HINT = fieldTextColor, COLOR_TEXT_ACTIVE = textColor;

    /** Selected category's text and underline: ACCENT_COLOR for accentIndex -1, else ACCENT_SET[accentIndex]. */
    public static final Color ACCENT_COLOR = highlightColor;
    /**
     * This is the same array object as textColors, not a copy. An accentIndex therefore follows
     * the document-type order (0 workbook, 1 text, 2 presentation), only 0 to 2 are valid, and
     * writing an element changes both names.
     */
    public static final Color[] ACCENT_SET = textColors;

    /** Fonts of the category buttons and the search box. */
    public static final Font FONT_TEXT = UIConstants.FONT.deriveFont(UIConstants.DPIAdjust(14f)),
        FONT_SEARCH = FONT_TEXT;

    /** Text colour of the backstage tool buttons. */
    public static final Color TEXT_COLOR = buttonForeground;
}
