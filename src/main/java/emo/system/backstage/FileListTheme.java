/*
 * Holds shared sizes, fonts and colours for the backstage file lists as interface constants. These
 * are implicitly public static final, so each is computed once, when the interface is first
 * loaded. Pixel sizes pass through UIConstants.DPIAdjust at that moment and stay fixed for the
 * run. Colours are built from packed integers or four-argument rgba values, and several are
 * grouped into three-element arrays.
 */
package emo.system.backstage;

import emo.commonkit.ColorUtil;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Font;

public interface FileListTheme {
    int PADDING_SMALL = UIConstants.DPIAdjust(20);
    int WIDTH_WIDE = UIConstants.DPIAdjust(200);
    int WIDTH_NARROW = UIConstants.DPIAdjust(140);
    int WIDTH_MEDIUM = UIConstants.DPIAdjust(170);
    int WIDTH_SMALL = UIConstants.DPIAdjust(130);
    int DIALOG_WIDTH = UIConstants.DPIAdjust(750);
    int PANEL_WIDTH = UIConstants.DPIAdjust(660);
    int LIST_WIDTH = UIConstants.DPIAdjust(500);
    int ICON_SIZE = UIConstants.DPIAdjust(24);
    /**
     * Font style 0 is Font.PLAIN and 1 is Font.BOLD; sizes are scaled like the other lengths.
     */
    Font FONT_TITLE = new Font(UIConstants.FONT_NAME, 0, UIConstants.DPIAdjust(16));
    int HEIGHT_TALL = UIConstants.DPIAdjust(240);
    Font FONT_NORMAL = new Font(UIConstants.FONT_NAME, 0, UIConstants.DPIAdjust(14));
    Font FONT_BOLD = new Font(UIConstants.FONT_NAME, 1, UIConstants.DPIAdjust(14));
    Font FONT_SMALL = new Font(UIConstants.FONT_NAME, 0, UIConstants.DPIAdjust(12));
    int HEIGHT_LIST = UIConstants.DPIAdjust(500);
    int PANEL_HEIGHT = UIConstants.DPIAdjust(620);
    int ROW_HEIGHT_SMALL = UIConstants.DPIAdjust(70);
    int ROW_HEIGHT = UIConstants.DPIAdjust(78);
    int ROW_GAP = UIConstants.DPIAdjust(57);
    int THRESHOLD_WIDTH = UIConstants.DPIAdjust(370);
    /**
     * Derived from other constants, so at unit scale it is 370 + 620 + 50 = 1040, though each part
     * is scaled separately before the sum.
     */
    int LAYOUT_TOTAL = THRESHOLD_WIDTH + PANEL_HEIGHT + UIConstants.DPIAdjust(50);
    /**
     * At unit scale 500 + 50 = 550.
     */
    int LAYOUT_TALL = HEIGHT_LIST + UIConstants.DPIAdjust(50);
    int DATE_OFFSET = UIConstants.DPIAdjust(550);
    int ROW_SPACING = UIConstants.DPIAdjust(50);
    /**
     * An alias that always equals ROW_SPACING.
     */
    int ITEM_SPACING = ROW_SPACING;
    int MIN_WIDTH = UIConstants.DPIAdjust(380);
    Color OVERLAY_COLOR = ColorUtil.rgba(0, 44, 121, 40);
    Color COLOR_BLUE = ColorUtil.fromRgb(1858974);
    Color COLOR_GREEN = ColorUtil.fromRgb(750141);
    Color COLOR_ORANGE = ColorUtil.fromRgb(11482885);
    /**
     * Ordered groups of three colours; the order differs between sets, for example GREEN_SET lists
     * the dark shade first while RED_SET lists COLOR_RED first.
     */
    Color[] BLUE_SET = {COLOR_GREEN, COLOR_BLUE, COLOR_ORANGE};
    Color HOVER_COLOR = ColorUtil.rgba(255, 255, 255, 25);
    Color COLOR_GREEN_LIGHT = ColorUtil.fromRgb(3965640);
    Color COLOR_GREEN_DARK = ColorUtil.fromRgb(827219);
    Color COLOR_GRAY_LIGHT = ColorUtil.fromRgb(14504216);
    Color[] GREEN_SET = {COLOR_GREEN_DARK, COLOR_GREEN_LIGHT, COLOR_GRAY_LIGHT};
    Color PRESSED_COLOR = ColorUtil.rgba(255, 255, 255, 20);
    Color COLOR_RED_DARK = ColorUtil.fromRgb(3504572);
    Color COLOR_RED = ColorUtil.fromRgb(363590);
    Color COLOR_RED_LIGHT = ColorUtil.fromRgb(13518608);
    Color[] RED_SET = {COLOR_RED, COLOR_RED_DARK, COLOR_RED_LIGHT};
    Color COLOR_PURPLE = ColorUtil.fromRgb(1993387);
    Color COLOR_PURPLE_DARK = ColorUtil.fromRgb(687939);
    Color COLOR_PURPLE_LIGHT = ColorUtil.fromRgb(12599813);
    Color[] PURPLE_SET = {COLOR_PURPLE_DARK, COLOR_PURPLE, COLOR_PURPLE_LIGHT};
    Color COLOR_TEAL = ColorUtil.fromRgb(2840474);
    Color COLOR_TEAL_DARK = ColorUtil.fromRgb(2192198);
    Color COLOR_TEAL_LIGHT = ColorUtil.fromRgb(11354919);
    Color[] TEAL_SET = {COLOR_TEAL_DARK, COLOR_TEAL, COLOR_TEAL_LIGHT};
    /**
     * The background FileList paints behind its rows.
     */
    Color LIST_BACKGROUND = ColorUtil.fromRgb(15527409);
    Color COLOR_AMBER = ColorUtil.fromRgb(14935011);
    Color COLOR_ORANGE_LIGHT = ColorUtil.fromRgb(14408667);
    /**
     * Same packed value as COLOR_AMBER.
     */
    Color COLOR_AMBER_ALT = ColorUtil.fromRgb(14935011);
    Color COLOR_GRAY_BORDER = ColorUtil.fromRgb(13224393);
    /**
     * FileListCellRenderer draws names and dates with this colour and the FONT_NORMAL and
     * FONT_SMALL fonts.
     */
    Color TEXT_GRAY = ColorUtil.fromRgb(0x666666);
    Color TEXT_GRAY_DARK = ColorUtil.fromRgb(0x888888);
    Color COLOR_GREEN_BRIGHT = ColorUtil.fromRgb(24503);
    Color COLOR_BLUE_LIGHT = ColorUtil.fromRgb(1993658);
    Color COLOR_BLUE_MID = ColorUtil.fromRgb(2061123);
    Color COLOR_BLUE_PALE = ColorUtil.fromRgb(12010260);
    Color[] BLUE_SET_ALT = {COLOR_BLUE_MID, COLOR_BLUE_LIGHT, COLOR_BLUE_PALE};
    Color SELECT_OVERLAY = ColorUtil.rgba(255, 255, 255, 30);
    Color COLOR_GRAY_SOFT = ColorUtil.fromRgb(12572138);
    Color COLOR_GRAY_MID = ColorUtil.fromRgb(9027566);
    Color COLOR_GRAY_LINE = ColorUtil.fromRgb(12115400);
    Color COLOR_GRAY_DARK = ColorUtil.fromRgb(10406320);
    Color COLOR_GRAY_PALE = ColorUtil.fromRgb(11390441);
    Color COLOR_GRAY_DEEP = ColorUtil.fromRgb(8631261);
    Color COLOR_WHITE_SOFT = ColorUtil.fromRgb(15844530);
    Color COLOR_WHITE_DIM = ColorUtil.fromRgb(15049352);
    Color COLOR_GRAY_NEUTRAL = ColorUtil.fromRgb(0x808080);
    /**
     * A plain count, not scaled by DPIAdjust.
     */
    int MAX_ROWS = 10;
}
